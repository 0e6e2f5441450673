/*
 * Read-only text holder for a result string and profile details: first and last name, birth date,
 * marital status, two address lines, postal code and email.
 */
package com.cymero.soap;

public class GetProfileResult {
	public String getResult() { return SendResult; }
	public String getFirstName() { return FirstName; }
	public String getLastName() { return LastName; }
	public String getDob() { return Dob; }
	public String getMaritalStatus() { return MaritalStatus; }
	public String getAddress1() { return Address1; }
	public String getAddress2() { return Address2; }
	public String getPostalCode() { return PostalCode; }
	public String getEmail() { return Email; }
	/**
	 * With no setters, each of these stays null unless assigned reflectively.
	 */
	private String SendResult, FirstName, LastName, Dob, MaritalStatus, Address1, Address2, PostalCode, Email;
}
