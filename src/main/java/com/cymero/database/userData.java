/*
 * Holds one user record as strings copied from an array whose order follows the userData table
 * columns after _id, exposed only through getters.
 */
package com.cymero.database;

import android.util.Log;

public class userData {

	private String panelID = null;
	private String firstName = null;
	private String lastName = null;
	private String userName = null;
	private String password = null;
	private String mobileNumber = null;
	private String mobileModel = null;
	private String Dob = null;
	private String MaritalStatus = null;
	private String Address1 = null;
	private String Address2 = null;
	private String PostalCode = null;
	private String Email = null;
	private String isLogged = null;
	private String timeStamp = null;

	/**
	 * Needs at least 15 elements: value[0] is panelID, value[3] userName, value[13] isLogged and
	 * value[14] the SyncTime column, stored here as timeStamp; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public userData(String[] value) {
		this.panelID = value[0];
		this.firstName = value[1];
		this.lastName = value[2];
		this.userName = value[3];
		this.password = value[4];
		this.mobileNumber = value[5];
		this.mobileModel = value[6];
		this.Dob = value[7];
		this.MaritalStatus = value[8];
		this.Address1 = value[9];
		this.Address2 = value[10];
		this.PostalCode = value[11];
		this.Email = value[12];
		this.isLogged = value[13];
		this.timeStamp = value[14];
	}

	public String getPanelID() {
		return panelID;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUserName() {
		// Logs the stored user name at debug level on every call.
		Log.d("getUserName","this.userName "+this.userName);
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public String getDob() {
		return Dob;
	}

	public String getMaritalStatus() {
		return MaritalStatus;
	}

	public String getAddress1() {
		return Address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public String getEmail() {
		return Email;
	}
	/**
	 * isLogged stays a string, as in the table's Text column, so callers compare text rather than
	 * a boolean.
	 */
	public String getisLogged() {
		return isLogged;
	}
	public String getTimeStamp() {
		return timeStamp;
	}

}
