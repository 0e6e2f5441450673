/*
 * Holds a result string plus counts and list strings for surveys and deleted surveys; only the
 * deleted-survey count has a setter.
 */
package com.cymero.soap;

public class CheckForNewSurveysInCategoryResult {
	
	public String getResult() { return SendResult; }
	public int getNoOfCategories() { return NoOfSurveys; }
	public String getSurveyList() { return SurveyList; }
	public int getNoOfDeletedSurveys() { return NoOfDeletedSurveys; }
	public String getDeletedSurveyList() { return DeletedSurveyList; }
	/**
	 * This is the only mutator here, so the other fields keep Java defaults (0 and null) unless
	 * set reflectively.
	 */
	public void setNoOfDeletedSurveys(int arg) { this.NoOfDeletedSurveys = arg; }
	
	private int NoOfSurveys;
	private int NoOfDeletedSurveys;
	private String SurveyList;
	private String DeletedSurveyList;
	private String SendResult;
}
