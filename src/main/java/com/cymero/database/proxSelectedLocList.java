/*
 * Same as proxMainList but without the status, so it holds four strings from an array.
 */
package com.cymero.database;

public class proxSelectedLocList {

	private String surveyid = null;
	private String storeLocID = null;
	private String tarLat = null;
	private String tarLong = null;
	

	/**
	 * Reads indexes 0 to 3; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public proxSelectedLocList(String[] value) {
		this.surveyid = value[0];
		this.storeLocID = value[1];
		this.tarLat = value[2];
		this.tarLong = value[3];
	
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

	

}
