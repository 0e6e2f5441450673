/*
 * Read-only holder for a session ID, a result string, and a panel count with one panel ID and
 * name.
 */
package com.cymero.soap;

public class GetSessionIDResult {
	public int getPanelCount() { return PanelCount; }
	public String getPanelID() { return PanelID; }
	public String getPanelName() { return PanelName; }
	public String getSessionid() { return SessionID; }
	public String getSendResult() { return SendResult; }
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int PanelCount;
	private String PanelID;
	private String PanelName;
	private String SessionID;
	private String SendResult;
}
