/*
 * Signs a panel member in through SoapStub and moves on to IconGrid. onCreate shows Eula, wires
 * the buttons, and goes straight to IconGrid when the local database already reports a logged-in
 * state. Tapping sign-in checks both fields, then SigninTask makes the request off the UI thread
 * and stores the reply in the shared result field. onPostExecute maps the numeric reply code to
 * navigation, alerts or toasts, and wrongPasswordChances is shared between that task and onStart.
 */
package com.cymero.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.database.userData;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

public class SigninScreen extends Activity implements View.OnClickListener 
{

	private static final String TAG = "SigninScreen";
	private EditText userNameField = null;
	private EditText passwordField = null;
	private TextView forgotpassword = null;
	private TextView termsAndConditions = null;
	private String userName = null;
	private String password = null;
	/**
	 * Written by SigninTask.doInBackground and read in onPostExecute, which reaches it as
	 * SigninScreen.this.result because its own parameter has the same name.
	 */
	private GetSessionIDResult result = null;

	boolean newDB = true;
	String mobileNo = null;
	/**
	 * Counts code-21 replies since the last onStart, which resets it to 0; the third one switches
	 * the alert to the one that opens ForgotPassword.
	 */
	private int wrongPasswordChances = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		Eula.show(this);

		DBManager db        = new DBManager(SigninScreen.this);

		setContentView(R.layout.signinscr);


		//Getting Components
		final Button singIn = (Button) findViewById(R.id.signinscr_signin);
		termsAndConditions = (TextView) findViewById(R.id.terms_and_conditions);
		userNameField = (EditText) findViewById(R.id.signinscr_userName);
		passwordField = (EditText) findViewById(R.id.signinscr_password);
		userNameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);

		forgotpassword = (TextView) findViewById(R.id.signinscr_forgotPwd);

		singIn.setOnClickListener(this);
		forgotpassword.setOnClickListener(this);
		termsAndConditions.setOnClickListener(this);

		// getisLogged returns a string, not a boolean; only the exact text "true" skips to
		// IconGrid, and this screen is not finished, so it stays in the back stack.
		if(db.getisLogged().equals("true"))
		{
			Log.d(TAG,"if(db.getisLogged().equals");

			Intent myIntent1 = new Intent(getApplicationContext(),IconGrid.class);
			startActivity(myIntent1);
		}
		db.closeDB();
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				System.out.println("OnEditorActionListener KEY CODE = "+event);
				Utility.hideKeyboard(SigninScreen.this, passwordField);
				// Any editor action on the password field, such as Done, runs the same path as
				// tapping the sign-in button.
				onClick(singIn);
				return false;
			}
		});
	}

	@Override
	protected void onResume() 
	{
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		wrongPasswordChances = 0;
	}

	@Override
	public void onBackPressed()
	{
		// Back sends the whole task to the background instead of finishing, so this screen is not
		// popped to reveal an earlier one.
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) 
	{
		InputMethodManager inputManager;
		Intent myintent;
		switch(v.getId())
		{

		case R.id.terms_and_conditions:

			myintent = new Intent(getApplicationContext(),TermsAndConditions.class);
			startActivity(myintent);

			break;

		case R.id.signinscr_forgotPwd:
			myintent = new Intent(getApplicationContext(),ForgotPassword.class);
			startActivity(myintent);

			break;

		case R.id.signinscr_signin:
			//Hiding soft keybord
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			userName = userNameField.getText().toString();

			password = passwordField.getText().toString();
			// The user name is checked before the password, so with both blank only the user-name
			// alert appears; each alert's OK puts focus back on the empty field.
			if(userName.equals(""))
			{	
				Utility.showConfirmationAlert(SigninScreen.this, R.string.empty_string, R.string.signing_username_blank,R.string.okey,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						userNameField.setCursorVisible(true);
						userNameField.setFocusable(true);
						passwordField.clearFocus();
					}
				});

			}
			else if(password.equals(""))
			{
				Utility.showConfirmationAlert(SigninScreen.this, R.string.empty_string, R.string.signing_password_blank,R.string.okey,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						userNameField.clearFocus();
						passwordField.setCursorVisible(true);
						passwordField.setFocusable(true);
					}
				});
			}
			else
			{
				// Only reached with both fields filled; the task's constructor shows the progress
				// dialog before any network call starts.
				new SigninTask(this).execute();
			}

			break;
		}
	}

	private class SigninTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog;
		private int res = 0;
		private SoapStub soapStub = SoapStub.getInstance();

		public SigninTask(Context context)
		{
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);

			// Set before the request because doInBackground sends it; the value is the SDK level,
			// a " | " separator and the device model, e.g. "19 | " followed by the model name.
			Utility.mobileModel = Integer.toString(Build.VERSION.SDK_INT)+" | "+Build.MODEL;

			AppSharedPreference.storeScreenDensity(getScreenDensity(), SigninScreen.this);    // store screen density
			dialog.setMessage(context.getString(R.string.Submitting_Request));
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... params)
		{

			try 
			{
				// The password is passed through SoapStub.convertintoMD5 and upper-cased before
				// sending; any exception leaves result null and res at 1011.
				result = soapStub.requestSessionID(userName, SoapStub.convertintoMD5(password).toUpperCase(), Utility.mobileModel, Utility.getVersionName(SigninScreen.this),SigninScreen.this);
			} 
			catch (Exception e) 
			{
				result = null;
				res = 1011;
			}
			if (result != null) 
			{
				// Only the text before the first "|" is parsed as the reply code, so a send result
				// of "21|x" gives res 21.
				String sendresult =  (result.getSendResult().split("\\|"))[0];

				res = Integer.parseInt(sendresult);	
			}



			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// A code with no case here only dismisses the dialog and leaves the screen as it was.
			switch(res)
			{
			case 0://Success

				Log.d(TAG,"case 0:");
				DBManager db        = new DBManager(getApplicationContext());

				Intent myIntent1 = new Intent(getApplicationContext(),IconGrid.class);
				userData[] ud = new userData[1];
				// Fifteen columns in a fixed order: panel ID first, user name at index 3, password
				// at 4, mobile number at 5, device model at 6 and "false" at 13; the remaining
				// columns are empty.
				String[] udValues = {SigninScreen.this.result.getPanelID(),"","",userName,password,mobileNo,Utility.mobileModel ,"","","","","","", "false", ""};
				ud[0] = new userData(udValues);

				// "NoRecordFound" means no user row exists yet, so the row is inserted; any other
				// state updates the existing row.
				if(db.getisLogged().equals("NoRecordFound"))
				{
					Log.d(TAG,"logged1=="+db.getisLogged());
					db.loadUserDataTable(ud);
				}
				else	
					db.updateUserDataTable(ud);
				db.closeDB();
				startActivity(myIntent1);
				finish();
				break;

			// 42 and 1011 show the same network-problem toast; 1011 is the code set locally when
			// the request throws.
			case 42:
				Utility.toastMessage(SigninScreen.this,R.string.InterNet_Problem);				
				break;

			case 21:
				{
					wrongPasswordChances++;
					passwordField.setText("");
					passwordField.setCursorVisible(true);
					passwordField.setFocusable(true);
					userNameField.clearFocus();
					// After the reset in onStart, the first two wrong passwords show the
					// incorrect-login alert, and the third shows the limit alert whose OK opens
					// ForgotPassword.
					if(wrongPasswordChances > 2)
					{
						Utility.showConfirmationAlert(SigninScreen.this, R.string.forgotpwd_title_with_sign, R.string.wrong_password_entry_limit_exceeded,R.string.okey,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(getApplicationContext(),ForgotPassword.class));
							}
						});
					}
					else
					{
						Utility.showConfirmationAlert(SigninScreen.this, R.string.error,R.string.signinscr_incorrect_login,R.string.okey, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
					}
				}
				break;

			case 22:
			case 23:
				// Codes 22 and 23 share the no-such-user alert; its OK clears both fields and
				// returns focus to the user name.
				Utility.showConfirmationAlert(SigninScreen.this, R.string.error,R.string.signupscr_no_such_user,R.string.okey, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						userNameField.setText("");
						passwordField.setText("");
						userNameField.setCursorVisible(true);
						userNameField.setFocusable(true);
						passwordField.clearFocus();
					}
				});
				break;



			case 1011: 
				Utility.toastMessage(SigninScreen.this,R.string.InterNet_Problem);				
				break;
			}
		}
	}
	private String getScreenDensity()
	{
		String denstity = null;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Maps densityDpi to the strings saved at sign-in; any value other than low, medium or
		// high, including higher densities, becomes "Ehigh".
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			denstity = "Low";	
			break;

		case DisplayMetrics.DENSITY_MEDIUM:

			denstity = "Medium";
			break;

		case DisplayMetrics.DENSITY_HIGH:
			denstity = "High";
			break;

		default:
			denstity = "Ehigh"; 
			break;
		}
		return denstity;
	}
}
