/*
 * Entry screen that shows the licence prompt, wires the sign-in and terms buttons, and skips
 * straight to the icon grid when the local database records a logged-in user. Because it extends
 * GPSActivity, GPS updates start on every resume and stop on every pause. The back key sends the
 * whole task to the background instead of closing this screen.
 */
package com.cymero.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cymero.database.DBManager;

/**
 * This class implements the Initial user-interface for KFC application
 */
public class Authscreen extends GPSActivity implements View.OnClickListener {
	protected static final int IPC_ID = 1110;
	private static final String TAG = "Authscreen.java";

	/**
	 * The Activity.onCreate() method, which is called when this activity starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		Eula.show(this);
		DBManager myDBManager = new DBManager(this);
		setContentView(R.layout.authscr);
		Button signInBtn = (Button) findViewById(R.id.authscr_signin);
		Button termsAndConditions = (Button) findViewById(R.id.terms_and_conditions);
		// register the event listeners
		termsAndConditions.setOnClickListener(this);
		signInBtn.setOnClickListener(this);
		Log.d(TAG, "if(db.getisLogged()=" + myDBManager.getisLogged());
		// The stored flag is compared as the string "true"; any other value keeps the user on this
		// screen.
		if (myDBManager.getisLogged().equals("true")) {
			Log.d(TAG, "if(db.getisLogged().equals");
			Intent myIntent1 = new Intent(getApplicationContext(), IconGrid.class);
			startActivity(myIntent1); // start IconGrid activity
		}
		myDBManager.closeDB(); // close the DB
	}
	
	
	/**
	 * Handles clicks on the sign in and terms and conditions buttons.
	 */
	public void onClick(View v) {
		switch (v.getId()) 
		{

		case R.id.authscr_signin:

			Intent myIntent = new Intent(getApplicationContext(), SigninScreen.class);
			startActivity(myIntent); // start Sign in activity
			break;
		case R.id.terms_and_conditions:
			startActivity(new Intent(getApplicationContext(), TermsAndConditions.class));
			break;
		default:
			break;
		}	
	}

        
	@Override
	public boolean onKeyDown ( int keyCode , KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is reported as handled and super is not called, so the default back handling
			// never runs here.
			moveTaskToBack(true);
		}
		else {
			ret = super.onKeyDown (keyCode,event);
		}
		return ret;
	}
        

}
