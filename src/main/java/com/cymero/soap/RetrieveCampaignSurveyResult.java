/*
 * Mutable holder for one campaign survey record: a result string, category and survey IDs, name,
 * rewards, start and end dates, logo URL, summary, detail, an occurrence type and value, a type,
 * Sid, GpsID, status and timestamp. Every field has a plain getter and setter, and each setter
 * stores its argument unchanged.
 */
package com.cymero.soap;

public class RetrieveCampaignSurveyResult {
	
	public String getResult() { return SendResult; }
	public String getCategoryID() { return CategoryID; }
	public String getSurveyID() { return SurveyID; }
	public String getName() { return Name; }
	public String getRewards() { return Rewards; }
	/**
	 * Dates and the timestamp are kept as strings; nothing here parses them, checks their format
	 * or checks that the end date follows the start date.
	 */
	public String getStartDate() { return StartDate; }
	public String getLogoUrl() { return LogoUrl; }
	public String getEndDate() { return EndDate; }
	public String getSummary() { return Summary; }
	public String getDetail() { return Detail; }
	public String getOccuranceType() { return OccuranceType; }
	/**
	 * The only numeric field; it reads 0 until setOccuranceValue is called.
	 */
	public int getOccuranceValue() { return OccuranceValue; }
	public String getType() { return Type; }
	public String getSid() { return Sid; }
	public String getGpsID() { return GpsID; }
	public String getStatus() { return Status; }
	public String getTimeStamp() { return timeStamp; }
	
	/**
	 * setResult writes the SendResult field that getResult returns.
	 */
	public void setResult(String arg) { this.SendResult = arg; }
	public void setCategoryID(String arg) { this.CategoryID = arg; }
	public void setSurveyID(String arg) { this.SurveyID = arg; }
	public void setName(String arg) { this.Name = arg; }
	public void setRewards(String arg) { this.Rewards = arg; }
	public void setStartDate(String arg) { this.StartDate = arg; }
	public void setLogoUrl(String arg) { this.LogoUrl = arg; }
	public void setEndDate(String arg) { this.EndDate = arg; }
	public void setSummary(String arg) { this.Summary = arg; }
	public void setDetail(String arg) { this.Detail = arg; }
	public void setOccuranceType(String arg) { this.OccuranceType = arg; }
	public void setOccuranceValue(int arg) { this.OccuranceValue = arg; }
	public void setType(String arg) { this.Type = arg; }
	public void setSid(String arg) { this.Sid = arg; }
	public void setGpsID(String arg) { this.GpsID = arg; }
	public void setStatus(String arg) { this.Status = arg; }
	public void setTimeStamp(String arg) { this.timeStamp = arg; }

	private String SendResult, CategoryID, SurveyID, Name, Rewards;
	private String StartDate, EndDate, LogoUrl, Summary, Detail;
	private String OccuranceType;
	private int OccuranceValue;
	private String Type, Sid, GpsID, Status, timeStamp;
}
