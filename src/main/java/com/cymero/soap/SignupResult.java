/*
 * Holds a session ID and a result string with plain setters and getters; the Sendresult accessors
 * read and write the SendResult field.
 */
package com.cymero.soap;

public class SignupResult {
	public void setSessionID(String SessionID) {
		this.SessionID = SessionID;
	}
	public String getSessionID() {
		return SessionID;
	}
	public void setSendresult(String SendResult) {
		this.SendResult = SendResult;
	}
	public String getSendresult() {
		return SendResult;
	}

	private String SessionID;
	private String SendResult;
}
