/*
 * Read-only holder for a result string and the counts and list strings of surveys and deleted
 * surveys.
 */
package com.cymero.soap;

public class CheckForNewSurveysResult {
	
	public String getResult() { return SendResult; }
	public int getNoOfCategories() { return NoOfSurveys; }
	public String getSurveyList() { return SurveyList; }
	public int getNoOfDeletedSurveys() { return NoOfDeletedSurveys; }
	public String getDeletedSurveyList() { return DeletedSurveyList; }
	
	/**
	 * Never assigned inside the class, so these start as 0 and null.
	 */
	private int NoOfSurveys, NoOfDeletedSurveys;
	private String SurveyList, DeletedSurveyList, SendResult;
}
