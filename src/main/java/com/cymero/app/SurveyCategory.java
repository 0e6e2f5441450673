/*
 * Holds one category ID with its survey IDs; each setter stores the value given, the array by
 * reference with no copy, and returns it.
 */
package com.cymero.app;

public class SurveyCategory {
	private String CategoryID;
	private String SurveyID[];
	public String getCategoryID()
	{
		return CategoryID;
	}
	public String setCategoryID(String categoryID)
	{
		CategoryID = categoryID;
		return CategoryID;
	}
	public String[] getSurveyID()
	{
		return SurveyID;
	}
	public String[] setSurveyID(String []surveyID)
	{
		SurveyID = surveyID;
		return SurveyID;
	}
}
