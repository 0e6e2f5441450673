package com.cymero.soap;

/**
 * Endpoint URLs and operation names; they are protected, so only this package and subclasses can
 * read them.
 */
public class Config {
	
	protected static final String DOMINE_URL = "https://api.survey-panel.example/v2/panelmanagement.asmx";
	/**
	 * Unlike the other two endpoints, this one ends in ?WSDL.
	 */
	protected static final String TEMP_SESSION_URL = "https://api.survey-panel.example/v2/gtsid.asmx?WSDL";
	/**
	 * The upload endpoint is an .ashx handler, not an .asmx service like the others.
	 */
	protected static final String MEDIA_UPLOAD_URL = "https://api.survey-panel.example/v2/mediauploader.ashx";
	
	/**
	 * Operation names below are sent in this namespace, so its text, trailing slash included, must
	 * match the service exactly.
	 */
	protected static final String NAMESPACE = "http://onepointsurveys.com/";
	protected static final String GET_TEMP_SESSION = "Gtsid30"; //generate temporary session id
	protected static final String GET_SESSION_ID = "GetSessionID"; //authentication to get a session id(primary session)
	protected static final String SYNC_REWARD = "SyncReward"; //sync
	protected static final String SIGNUP = "Signup"; //signup with temporary session id
	protected static final String GET_REPORT_URL = "GetReportURL"; //get report URL
	protected static final String GET_PROFILE = "GetProfile"; //get user profile
	/**
	 * V2 variants are separate operation names, so renaming either constant changes which
	 * operation is called.
	 */
	protected static final String GET_PROFILEV2 = "GetProfileV2"; //get user profile
	protected static final String UPDATE_PROFILE = "UpdateProfile";
	protected static final String UPDATE_PROFILEV2 = "UpdateProfileV2"; //update user profile
	protected static final String CHECK_FOR_NEW_CATEGORIES = "CheckForNewCategories"; //check for new categories
	protected static final String RETRIEVE_CATEGORY = "RetrieveCategory";
	protected static final String RETRIEVE_CATEGORY_SURVEY = "RetrieveCategorySurvey";
	protected static final String CHECK_FOR_NEW_SURVEYS = "CheckForNewSurveys";
	protected static final String CHECK_FOR_NEW_SURVEYS_IN_CATEGORY = "CheckForNewSurveysInCategory";
	protected static final String CHECK_FOR_NEW_SURVEYS_IN_CATEGORY_IMPROVED = "CheckForNewSurveysInCategoryImproved";
	protected static final String FORGET_PASSWORD = "ForgetPassword"; //get forgot password
	protected static final String GET_SESSION_ID_IMPROVED = "GetSessionIDImproved"; //get session ID
	protected static final String CHANGE_PASSWORD = "ChangePassword"; //update password
	protected static final String SEND_DEVICE_TOKEN = "SendDeviceToken"; //send device token
	protected static final String REPORT_BUG = "ReportBug";
	protected static final String SEND_FEEDBACK = "SendFeedback";
	protected static final String GET_QUESTION = "GetQuestion"; //call to get questions
	protected static final String BACK_QUESTION = "BackQuestion"; //call the previous question
	protected static final String CHECK_FOR_UPDATES = "CheckForUpdates";
	protected static final String RETRIEVE_CAMPAIGN_SURVEY = "RetrieveCampaignSurvey";
}
