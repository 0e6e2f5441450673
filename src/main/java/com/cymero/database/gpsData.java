/*
 * Holds four latitude and longitude pairs as strings, copied from one array and read back through
 * getters.
 */
package com.cymero.database;

public class gpsData {
	private String currLat = null;
	private String CurrLong = null;
	private String currLat1 = null;
	private String CurrLong1 = null;
	private String currLat2 = null;
	private String CurrLong2 = null;
	private String currLat3 = null;
	private String CurrLong3 = null;

	/**
	 * Even indexes are latitudes and odd indexes longitudes: [0],[1] is the first pair and [6],[7]
	 * the fourth. An array with fewer than eight elements throws ArrayIndexOutOfBoundsException;
	 * elements past index 7 are ignored.
	 */
	public gpsData(String[] gpsValue) {
		this.currLat = gpsValue[0];
		this.CurrLong = gpsValue[1];
		this.currLat1 = gpsValue[2];
		this.CurrLong1 = gpsValue[3];
		this.currLat2 = gpsValue[4];
		this.CurrLong2 = gpsValue[5];
		this.currLat3 = gpsValue[6];
		this.CurrLong3 = gpsValue[7];

	}

	public String getCurrLat() {
		return currLat;

	}

	public String getCurrLong() {
		return CurrLong;

	}

	public String getCurrLat1() {
		return currLat1;

	}

	public String getCurrLong1() {
		return CurrLong1;

	}

	public String getCurrLat2() {
		return currLat2;

	}

	public String getCurrLong2() {
		return CurrLong2;

	}

	public String getCurrLat3() {
		return currLat3;

	}

	public String getCurrLong3() {
		return CurrLong3;

	}

}
