package com.cymero.soap;

/**
 * A survey as RetreiveSurvey returns it.
 */
public class Surveyinfo {
	private String Sid;
	private String Name;
	private String SendResult;
}
