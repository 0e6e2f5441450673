/*
 * Holds a survey count and a result string, both as text, with plain accessors.
 */
package com.cymero.soap;

public class Statusinfo {
	public void setNoofsurveys(String noofsurveys) {
		this.noofsurveys = noofsurveys;
	}
	public String getNoofsurveys() {
		return noofsurveys;
	}
	public void setSendresult(String sendresult) {
		this.sendresult = sendresult;
	}
	public String getSendresult() {
		return sendresult;
	}
	/**
	 * The count is a String, so it needs parsing before numeric use.
	 */
	private String noofsurveys;
	private String sendresult;
}
