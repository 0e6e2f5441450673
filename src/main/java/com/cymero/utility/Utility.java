/*
 * Static helpers shared across screens: hashing a string to a fixed-width hex digest, classifying
 * and checking the active network, showing centered toasts and single-button dialogs from string
 * resource ids, hiding the soft keyboard, and reading the package version name and a bundled
 * typeface. None of them keep state between calls. Each method takes the Context or Activity it
 * works on. The network methods return the MOBILE, WIFI and NONE constants or a boolean.
 */
package com.cymero.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {
	private static final String TAG = "Utility";
	public static String mobileModel = "Android";
	public static final String MOBILE = "Mobile";
	public static final String WIFI = "Wifi";
	public static final String NONE = "None";
	
	public static final String FEEDBACK_EMAIL_ID ="feedback@support.example";

	/**
	 * Convert into md5
	 * 
	 * @param pwd
	 * @return md5 string
	 */
	public static String convertintoMD5(String pwd) {
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.reset();
		m.update(pwd.getBytes());
		byte[] digest = m.digest();
		// Signum 1 makes the 16 digest bytes a positive number, so toString(16) gives lowercase
		// hex without leading zeros. For example, a digest starting with byte 0x0a yields 31
		// characters, and the loop below prepends one "0" to reach 32.
		BigInteger bigInt = new BigInteger(1, digest);
		String hashtext = bigInt.toString(16);
		// Now we need to zero pad it if you actually want the full 32 chars.
		while (hashtext.length() < 32) {
			hashtext = "0" + hashtext;
		}
		Log.v(TAG, "Md5 value computed");
		return hashtext;

	}

	/**
	 * Determine Mobile connection
	 * 
	 * @param con
	 * @return Mobile- Mobile network Wifi - Wifi None - Network not established
	 */
	public static String internetConnectionType(Context con) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection and is reported as NONE. Any other type, such
		// as ethernet, also falls through to NONE at the end.
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			return NONE;
		} else {
			int netType = mNetworkInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return WIFI;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				return MOBILE;
			}
		}
		return NONE;
	}

	/**
	 * Used to display the short message to user
	 * 
	 * @param con
	 * @param msgId
	 */
	public static void toastMessage(Context con, int msgId) {
		Toast toast = Toast.makeText(con, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The text is resolved from msgId after the toast is built, so a missing resource id
		// throws Resources.NotFoundException. Every call shows a long, centered toast.
		toast.setText(con.getResources().getString(msgId).toString());
		toast.show();
	}

	/**
	 * Confirmation alert with a single positive button
	 * 
	 * @param con
	 * @param title
	 * @param message
	 * @param buttonText
	 * @param okBtnClickListener
	 */
	public static void showConfirmationAlert(Context con, int title,
			int message, int buttonText,
			DialogInterface.OnClickListener okBtnClickListener) {
		AlertDialog.Builder searchDialog = new AlertDialog.Builder(con);
		searchDialog.setTitle(title);
		// The message and button label are trimmed, so whitespace around the resource strings is
		// not shown. Because the dialog is cancelable, back or an outside touch dismisses it
		// without calling okBtnClickListener.
		searchDialog.setMessage(con.getResources().getString(message)
				.toString().trim());
		searchDialog.setCancelable(true);
		searchDialog.setPositiveButton(con.getResources()
				.getString(buttonText).toString().trim(),
				okBtnClickListener);
		AlertDialog dialog = searchDialog.create();
		dialog.show();
	}

	/**
	 * To hide keyboard
	 * 
	 * @param context
	 * @param edittxt
	 */
	public static void hideKeyboard(Activity context, EditText edittxt) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from edittxt's window, so the field must be attached to a window for the
		// hide to target it.
		imm.hideSoftInputFromWindow(edittxt.getWindowToken(), 0);
	}

	// Internet connectivity
	public static boolean determineConnectivity(final Context ctx) {
		final ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		// Unlike internetConnectionType, this requires the CONNECTED state, so a network that is
		// still connecting counts as false.
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			// connected to the internet
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the application version name.
	 * 
	 * @param con
	 *            the con
	 * @return the version name
	 */
	public static String getVersionName(Context con) {
		// This fallback is returned when the package lookup throws NameNotFoundException, which is
		// caught silently.
		String versionName = "Name Not Found";
		try {
			PackageInfo pinfo;

			pinfo = con.getPackageManager().getPackageInfo(con.getPackageName(),
					0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}

		return versionName;
	}
	
	/**
	 * Fetching arial font
	 * @param con
	 * @return the arial typeface from assets
	 */
	public static Typeface getArialFont(Context con) {
	    // Each call creates a new Typeface from assets/font/arial.ttf. Callers that want reuse
	    // must keep the result themselves.
	    return Typeface.createFromAsset(con.getAssets(), "font/arial.ttf");
	}
}
