/*
 * Holds one survey location entry as five strings taken from an array and exposed through getters.
 */
package com.cymero.database;

public class proxMainList {

	private String surveyid = null;
	private String storeLocID = null;
	private String tarLat = null;
	private String tarLong = null;
	private String surveyStatus = null;

	/**
	 * Expects [survey id, store location id, target latitude, target longitude, status]; fewer
	 * than five elements throws ArrayIndexOutOfBoundsException.
	 */
	public proxMainList(String[] value) {
		this.surveyid = value[0];
		this.storeLocID = value[1];
		this.tarLat = value[2];
		this.tarLong = value[3];
		this.surveyStatus = value[4];
	}

	public String getSurveyid() {
		return surveyid;
	}

	public String getStoreLocID() {
		return storeLocID;
	}

	public String getTarLat() {
		return tarLat;
	}

	public String gettarLong() {
		return tarLong;
	}

	public String getsurveyStatus() {
		return surveyStatus;
	}

}
