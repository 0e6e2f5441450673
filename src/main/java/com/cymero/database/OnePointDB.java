package com.cymero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
 * This is a derived class from "SQLiteOpenHelper" and is
 * responsible to manage methods for onCreate (which is called
 * when we launch the application and are there are no tables in
 * database) and onUpgrade (this is called when database version
 * has changed its number and we need to recreate some table)
 */

public class OnePointDB extends SQLiteOpenHelper {
	private final static String TAG = "OnePointDB";
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Raising it makes onUpgrade run on devices
	 * that already hold the database; at 1, onCreate runs only on a fresh install.
	 */
	private final static int DATABASE_VERSION = 1;

	public OnePointDB(Context context, int dbVersion) {
		// Every instance opens the same file at DATABASE_VERSION, whatever dbVersion is passed.
		super(context, OnePointDBNames.DATABASE_NAME, null, DATABASE_VERSION);
		Log.d(TAG, "onePointDB() inside constructor");

	}

	/**
	 * Runs only when the database file has no schema yet. A new table needs a statement here and a
	 * name in OnePointDBNames.TableNames.
	 */
	public void onCreate(SQLiteDatabase dataBase) {
		Log.d(TAG, "UserDataHelper : onCreate()");
		dataBase.execSQL(createUserDataTable);
		dataBase.execSQL(createRewardTable);
		dataBase.execSQL(createCatTable);
		dataBase.execSQL(createCatSurTable);
		dataBase.execSQL(createCampaigneTable);
	}

	/**
	 * Runs when DATABASE_VERSION exceeds the stored version. Every table is dropped, not migrated,
	 * and created again.
	 */
	public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {
		Log.d(TAG, "UserDataHelper : onUpgrade()");
		dataBase.execSQL("DROP TABLE IF EXISTS userData");
		dataBase.execSQL("DROP TABLE IF EXISTS reward");
		dataBase.execSQL("DROP TABLE IF EXISTS catList");
		dataBase.execSQL("DROP TABLE IF EXISTS catSurList");
		dataBase.execSQL("DROP TABLE IF EXISTS campaigneSurList");
		onCreate(dataBase);
	}

	/**
	 * Table and column names here must match the constants in OnePointDBNames. Every value,
	 * including points and flags, is stored as TEXT.
	 */
	private static final String createUserDataTable = "CREATE TABLE userData(_id INTEGER PRIMARY KEY, panelID TEXT, firstName TEXT,lastName TEXT,userName TEXT, password TEXT,mobileNumber TEXT,mobileModel TEXT,Dob TEXT,MaritalStatus TEXT,Address1 TEXT,Address2 TEXT,PostalCode TEXT,Email TEXT,isLogged Text,SyncTime Text);";

	private static final String createRewardTable = "CREATE TABLE reward(_id INTEGER PRIMARY KEY , reward TEXT, points TEXT);";

	private static final String createCatTable = "CREATE TABLE catList(_id INTEGER PRIMARY KEY , PanelID Text,CategoryID TEXT, Name TEXT,Imagelink TEXT, Description TEXT,Status TEXT,RewardPoint TEXT);";

	private static final String createCatSurTable = "CREATE TABLE catSurList(_id INTEGER PRIMARY KEY , PanelID Text,CategoryID Text,SurveyID TEXT, Name TEXT,Rewards TEXT, StartDate TEXT,EndDate TEXT,LogoUrl TEXT, Summary TEXT,Detail TEXT, OccuranceType TEXT,OccuranceValue TEXT, Type TEXT,Sid TEXT, GpsID TEXT, Status TEXT,TimeStamp Text);";

	private static final String createCampaigneTable = "CREATE TABLE campaigneSurList(_id INTEGER PRIMARY KEY , PanelID Text,SurveyID TEXT, Name TEXT,Rewards TEXT, StartDate TEXT,EndDate TEXT,LogoUrl TEXT, Summary TEXT,Detail TEXT, OccuranceType TEXT,OccuranceValue TEXT, Type TEXT,Sid TEXT, GpsID TEXT,Status TEXT,TimeStamp Text);";

}
