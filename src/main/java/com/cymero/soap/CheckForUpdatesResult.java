/*
 * Carries a result string, a type and a timestamp as text; Timestamp alone is a public field.
 */
package com.cymero.soap;

public class CheckForUpdatesResult {
	public String getResult() { return SendResult; }
	public String getType() { return Type; }
	public String getTimestamp() { return Timestamp; }
	public String Timestamp;
	private String Type, SendResult;
}
