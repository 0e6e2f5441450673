/*
 * Static helpers that read and write a session id, a screen density string and an integer marital
 * status in one private SharedPreferences file, plus a call that empties it. Each call opens the
 * file through the given Activity, so every Activity of the app sees the same values. Writes use
 * commit, so the change is stored before the method returns.
 */
package com.cymero.database;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public class AppSharedPreference {
	private static final String TAG = "AppSharedPreference";
	/**
	 * Every accessor shares this one private file, so clearing it also removes the stored
	 * session id.
	 */
	private static final String PREFS_NAME = "KFCConnectPref";

	/**
	 * Returns null when no id has been stored, or after clearPrefernces has run.
	 */
	public static String getSessionId(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		String sessionId = settings.getString("sessionId", null);
		// Only log whether a session id exists, never its value
		Log.d(TAG, "getSessionId=" + (sessionId != null ? "<set>" : null));
		return sessionId;
	}

	public static void storeSessionId(String sessionId, Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sessionId", sessionId);
		// commit blocks until the value is written; its boolean success result is not passed back
		// to the caller.
		editor.commit();
	}

	public static String getScreenDensity(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// Returns null when no density has been stored.
		String screenDensity = settings.getString("screenDensity", null);
		Log.d(TAG, "screenDensity=" + screenDensity);
		return screenDensity;
	}

	public static void storeScreenDensity(String screenDensity, Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("screenDensity", screenDensity);
		editor.commit();
	}
	
	public static int getMaritalStatus(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// Falls back to 11 when the key is absent, for example on first run or after a clear.
		int maritalStatus = settings.getInt("maritalstatus", 11);
		Log.d(TAG, "screenDensity=" + maritalStatus);
		return maritalStatus;
	}

	public static void storeMaritalStatus(int maritalStatus, Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("maritalstatus", maritalStatus);
		editor.commit();
	}

	/**
	 * Removes every key, so afterwards the string getters return null and getMaritalStatus returns
	 * 11.
	 */
	public static void clearPrefernces(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
}
