/*
 * Gathers the database file name and the table and column name strings as constants in holder
 * classes that cannot be instantiated, one per table or table family. OnePointDB passes
 * DATABASE_NAME to SQLiteOpenHelper, but its CREATE and DROP statements write table and column
 * names out literally. A rename here must therefore be repeated there, or queries built from these
 * constants will name a table or column that does not exist.
 */
package com.cymero.database;

/*
 * This class is used to maintain all the fixed static constants
 * which are used across the database.
 */

public final class OnePointDBNames {

	/**
	 * File name under which SQLiteOpenHelper creates and opens the database; changing it opens a
	 * new, empty database instead of the existing one.
	 */
	public final static String DATABASE_NAME = "KFCConnect.db";

	/**
	 * Private constructors here and in the nested classes keep these holders from being
	 * instantiated.
	 */
	private OnePointDBNames()

	{
	}

	/*
	 * This is static class and use just to maintain the list of tables we are
	 * including in database
	 */
	public final static class TableNames {

		private TableNames() {

		}

		public final static String USERDATA_TABLE_NAME = "userData";
		public final static String REWARD_TABLE_NAME = "reward";
		public final static String CATLIST_TABLE_NAME = "catList";
		public final static String CATSURLIST_TABLE_NAME = "catSurList";
		public final static String CAMPAIGNESURLIST_TABLE_NAME = "campaigneSurList";

	}

	/**
	 * Names for the userData columns after _id, in the same order as the table and as the array
	 * indexes read by the userData class.
	 */
	public final static class UserDataColumn {

		private UserDataColumn() {

		}

		public static final String panelID = "panelID";
		public static final String userName = "userName";
		public static final String password = "password";
		public static final String firstName = "firstName";
		public static final String lastName = "lastName";
		public static final String mobileNumber = "mobileNumber";
		public static final String mobileModel = "mobileModel";
		public static final String Dob = "Dob";
		public static final String MaritalStatus = "MaritalStatus";
		public static final String Address1 = "Address1";
		public static final String Address2 = "Address2";
		public static final String PostalCode = "PostalCode";
		public static final String Email = "Email";
		public static final String isLogged = "isLogged";
		public static final String SyncTime = "SyncTime";

	}

	public final static class RewardTableColumn {

		private RewardTableColumn() {
		}

		public final static String reward = "reward";
		public final static String points = "points";

	}

	public final static class CatTableColumn {
		private CatTableColumn() {
		}
		public final static String PanelID = "PanelID";
		public final static String CategoryID = "CategoryID";
		public final static String Name = "Name";
		public final static String Imagelink = "Imagelink";
		public final static String Description = "Description";
		public final static String Status = "Status";
		public final static String RewardPoint = "RewardPoint";

	}

	/**
	 * Shared by catSurList and campaigneSurList, whose columns match except CategoryID, which
	 * exists only in catSurList.
	 */
	public final static class SurveyTableColumn {
		private SurveyTableColumn() {
		}
		public final static String PanelID = "PanelID";		
		public final static String CategoryID = "CategoryID";
		public final static String SurveyID = "SurveyID";
		public final static String Name = "Name";
		public final static String Rewards = "Rewards";
		public final static String StartDate = "StartDate";
		public final static String EndDate = "EndDate";
		public final static String LogoUrl = "LogoUrl";
		public final static String Summary = "Summary";
		public final static String Detail = "Detail";
		public final static String OccuranceType = "OccuranceType";
		public final static String OccuranceValue = "OccuranceValue";
		public final static String Type = "Type";
		public final static String Sid = "Sid";
		public final static String GpsID = "GpsID";
		public final static String Status = "Status";
		public final static String TimeStamp = "TimeStamp";

	}

}
