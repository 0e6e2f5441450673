/*
 * Screen that lets a signed-in user replace their password. A tap on the change button, or the
 * done action on the confirm field, runs a chain of local checks: old password present and equal
 * to the one in the local database, new password present, and confirm equal to new. Only when
 * every check passes does ChangePasswordAsyncTask run; it shows a modal progress dialog, sends MD5
 * hashes of both passwords to the server, and maps the reply or failure to an integer code that
 * onPostExecute turns into an alert or toast. On success the local copy of the password is
 * updated.
 */
package com.cymero.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.database.DBManager;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for changing  password.
 */

public class ChangePassword extends Activity implements View.OnClickListener {
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog only
	 * for this id.
	 */
	private static final int DIALOG_KEY = 1;
	private Button home;
	private ProgressDialog pd = null;
	private Resources res = null;
	private Toast toast = null;
	private EditText oldPassword = null;
	private EditText newPassword = null;
	private EditText confirmPassword = null;
	private Button changePassword = null;
	private String oldpass = null;
	private String newpass = null;
	String mobileNo = null;
	private String confirmpass = null;
	/**
	 * Session returned by the server; fetched on the first request and reused by later requests
	 * from this screen instance.
	 */
	private GetSessionIDResult result = null;
	String mobileModel = "Android";

	/**
	 * This function is used for Initialization
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		res = getResources();

		// Initialize the UI Fields
		this.oldPassword = (EditText) findViewById(R.id.change_old_password);
		this.newPassword = (EditText) findViewById(R.id.change_new_password);
		this.confirmPassword = (EditText) findViewById(R.id.change_confirm_password);

		// Setting action for virtual keyboard
		this.oldPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		this.newPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		this.confirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

		this.changePassword = (Button) findViewById(R.id.change_password_button);
		
		this.home = (Button) findViewById(R.id.home);

		// register the event listener
		this.changePassword.setOnClickListener(this);
		this.home.setOnClickListener(this);
 		
		// Pressing the keyboard action on the confirm field hides the keyboard and runs the same
		// path as tapping the change button.
		this.confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				System.out.println("OnEditorActionListener KEY CODE = " + event);
				Utility.hideKeyboard(ChangePassword.this, confirmPassword);
				onClick(changePassword);
				return false;
			}
		});

		// Only shows a toast; nothing here stops the user from submitting.
		if (!Utility.determineConnectivity(ChangePassword.this))
			Utility.toastMessage(getApplicationContext(), R.string.InterNet_Problem);
	}

	/**
	 * This function is used to apply transition for current activity
	 */
	@Override
	protected void onResume() {
		// Applies the fade-in and fade-out animations to the transition into this screen.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
		
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(View v) {
		if (v == this.changePassword) 
		{
			// Hides the soft keyboard before any alert or progress dialog appears.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			this.oldpass = this.oldPassword.getText().toString();
			this.newpass = this.newPassword.getText().toString();
			this.confirmpass = this.confirmPassword.getText().toString();
			DBManager db = new DBManager(this);
			
			// Checks run in order and only the first failure is reported; each alert's OK handler
			// clears or refocuses fields so the user can retry. Example: a correct old password
			// with an empty confirm field stops at the fourth check.
			if (oldpass.equals(""))
			{
				Utility.showConfirmationAlert(this, R.string.error, R.string.oldpass_blank, R.string.okey, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						oldPassword.setText("");
						newPassword.setText("");
						confirmPassword.setText("");
						confirmPassword.clearFocus();
						newPassword.clearFocus();
						oldPassword.setCursorVisible(true);
						oldPassword.setFocusable(true);
					}
				});
			} 
			else if (!this.oldpass.equals( db.getPassword() ) ) 
			{
				Utility.showConfirmationAlert(this, R.string.error,R.string.oldpassword, R.string.okey,
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						oldPassword.setText("");
						newPassword.setText("");
						confirmPassword.setText("");
						newPassword.clearFocus();
						confirmPassword.clearFocus();
						oldPassword.setCursorVisible(true);
						oldPassword.setFocusable(true);

					}
				});
			} 
			else if (newpass.equals("")) 
			{
				Utility.showConfirmationAlert(this, R.string.error,R.string.newpass_blank, R.string.okey,
						new DialogInterface.OnClickListener() 
				{
	
					public void onClick(DialogInterface dialog, int which)
					{							
						confirmPassword.setText("");
						oldPassword.clearFocus();
						confirmPassword.clearFocus();
						newPassword.findFocus();
						newPassword.setCursorVisible(true);
						newPassword.setFocusable(true);
					}
				});
			}
			
			 else if (confirmpass.equals(""))
			{
				Utility.showConfirmationAlert(this, R.string.error,R.string.confirmpass_blank, R.string.okey,
						new DialogInterface.OnClickListener() 
				{
	
					public void onClick(DialogInterface dialog, int which) 
					{
						confirmPassword.setText("");
						oldPassword.clearFocus();
						newPassword.clearFocus();
						confirmPassword.setCursorVisible(true);
						confirmPassword.setFocusable(true);
					}
				});
			} 
			else if (!newpass.equals(confirmpass)) 
			{
				Utility.showConfirmationAlert(this, R.string.error,R.string.passwordmismatch, R.string.okey,
						new DialogInterface.OnClickListener() 
				{
	
					public void onClick(DialogInterface dialog, int which) 
					{
						confirmPassword.setText("");
						oldPassword.clearFocus();
						newPassword.clearFocus();
						confirmPassword.setCursorVisible(true);
						confirmPassword.setFocusable(true);
					}
				});
			}
			
			else 
			{
				// The background task uses its own DBManager, so this instance is closed before
				// the task starts.
				db.closeDB();	
				new ChangePasswordAsyncTask().execute();
			}
		} 
		else if (v == this.home) 
		{	
			// Home finishes this activity, returning to whatever screen launched it.
			finish();
		}
	}

	/**
	 * Create a dialog with this activity
	 */
    
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
			case DIALOG_KEY:
				this.pd = new ProgressDialog(this);
	
				// Consuming the back key keeps the dialog up while the request runs, even though
				// it is marked cancelable.
				this.pd.setOnKeyListener(new DialogInterface.OnKeyListener() 
				{
					/**
					 * Prevent the dismiss of progress bar
					 */
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK)
							return true;
						else
							return false;
					}
				});
				this.pd.setMessage(this.res.getString(R.string.Submitting_Request));
				this.pd.setIndeterminate(true);
				this.pd.setCancelable(true);
				return this.pd;
		}
		return this.pd;
	}

	/**
	 *AsyncTask activity for Change Password
	 */
	private class ChangePasswordAsyncTask extends AsyncTask<Void, Void, Integer> 
	{
		private String sendresult = null;
		/**
		 * Shared SOAP client from SoapStub.getInstance; the same instance serves both the session
		 * request and the change request.
		 */
		private SoapStub soapStub = SoapStub.getInstance();
		private DBManager db = new DBManager(ChangePassword.this);

		/**
		 * This function is a constructor
		 */
		public ChangePasswordAsyncTask() 
		{
			this.sendresult = null;
			//Mobile model gets populated
			mobileModel = Integer.toString(android.os.Build.VERSION.SDK_INT) + " | " + android.os.Build.MODEL;

		}

		/**
		 * Shows the progress dialog before the request starts.
		 */
		@Override
		protected void onPreExecute() {
			// showDialog goes through onCreateDialog with DIALOG_KEY, so the progress dialog is
			// shown on the UI thread before doInBackground starts.
			super.onPreExecute();
			//Show and Create a dialog 
			showDialog(DIALOG_KEY);
		}

		/**
		 * Override this method to perform a computation on a background thread.
		 */
		@Override
		protected Integer doInBackground(Void... arg0) 
		{
			
			int errorcode = 0;
			// A session is requested only when none is cached; it logs in with the stored user
			// name and the upper-case MD5 of the stored password, and any failure is only printed,
			// leaving result null.
			if (ChangePassword.this.result == null) {
				this.db.openDB();

				try 
				{
					ChangePassword.this.result = this.soapStub.requestSessionID( this.db.getUserName(), SoapStub.convertintoMD5( 
					this.db.getPassword()).toUpperCase()," ", " ",ChangePassword.this);

				} 
				catch (Exception e)  
				{
					e.printStackTrace();
				} 
				finally 
				{
					// Closes the database whether or not the session request succeeded.
					this.db.closeDB();
				}
			}
			try 
			{
				//Server response is populated in sendresult
				this.sendresult = this.soapStub.changePassword(ChangePassword.this.result.getSessionid(), SoapStub.convertintoMD5(ChangePassword.this.oldpass).toUpperCase(),
						SoapStub.convertintoMD5(ChangePassword.this.newpass).toUpperCase());
				// The reply is read as pipe-separated text whose first field is a numeric code;
				// for example "0|..." gives 0 and "21|..." gives 21. A non-numeric first field
				// throws NumberFormatException and becomes 1010. If no session was obtained,
				// getSessionid is called on a null result and the catch-all sets 1012.
				errorcode = Integer.parseInt(sendresult.split("\\|")[0]);
			} 
			catch (NumberFormatException nfe)
			{
				errorcode = 1010;
			} 
			catch (IllegalArgumentException arge)
			{
				errorcode = 1010;
			} 
			catch (IOException e) 
			{
				// Network and XML parsing failures share code 1011, which gets its own
				// change-password message.
				errorcode = 1011;
			} 
			catch (XmlPullParserException e1)  
			{
				errorcode = 1011;
				/** If parser exception occurs, error code is populated */
			} 
			catch (Exception e2)  
			{
				errorcode = 1012;
				/** Else error code is set to 1012 */
			}

			return errorcode;
		
		}

		/**
		 * Dismisses the progress dialog and shows the outcome of the request.
		 */
		@Override
		protected void onPostExecute(Integer errorCode) {
			// The progress dialog is dismissed before any result is shown, whatever the code.
			super.onPostExecute(errorCode);
			//Removes the Dialog from the given index
			dismissDialog(DIALOG_KEY);
			
			System.out.println("Error Code = " + errorCode);
			// Codes other than 0, 21, 1010, 1011 and 1012 fall through the switch with no message.
			switch (errorCode)
			{
			case 0: 
					DBManager db = new DBManager(getApplicationContext());
					// The server accepted the change, so the locally stored password is replaced
					// with the new plain-text value, keeping later old-password checks and session
					// logins in step.
					db.updateUserDataTable("password", ChangePassword.this.newpass);
					db.closeDB();
					AlertDialog.Builder alertbox = new AlertDialog.Builder(ChangePassword.this);
					
					alertbox.setMessage(res.getString(R.string.success));
					
					alertbox.setNeutralButton(res.getString(R.string.okey),new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int arg1) 
						{
							oldPassword.setText("");
							newPassword.setText("");
							confirmPassword.setText("");
							oldPassword.setCursorVisible(true);
							oldPassword.setFocusable(true);
							confirmPassword.clearFocus();
						}
					});
					alertbox.show();
				break;
			// Code 21 reuses the mismatch alert from the local checks and clears only the confirm
			// field.
			case 21:
				//Password mismatch message appears
				Utility.showConfirmationAlert(ChangePassword.this, R.string.error, R.string.passwordmismatch, R.string.okey, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmPassword.setText("");
						oldPassword.clearFocus();
						newPassword.clearFocus();
						confirmPassword.setCursorVisible(true);
						confirmPassword.setFocusable(true);
					}
				});
				break;
			// Parse errors (1010) and unexpected failures (1012) show the general connection
			// toast.
			case 1010:
			case 1012:
				
				toast = Toast.makeText(getApplicationContext(), res.getString(R.string.InterNet_Problem), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
				toast.show();
				break;
				
				//Or Internet Problem Case - Change Password msg appears
			case 1011: 
				toast = Toast.makeText(getApplicationContext(),res.getString(R.string.InterNet_Problem_for_Change_Passsword),Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,toast.getYOffset() / 2);
				toast.show();
				break;
			}
		}
	}

}
