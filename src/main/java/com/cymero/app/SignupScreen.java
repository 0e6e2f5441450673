/*
 * Collects six sign-up fields and sends them through SoapStub when the sign-up button is tapped; a
 * thrown exception is logged and shown as a network-problem toast.
 */
package com.cymero.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

public class SignupScreen extends Activity implements View.OnClickListener {
	
	private static final String TAG = "SigninScreen";
	private String sessionID = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signupscr);
        
        Button singUp = (Button) findViewById(R.id.signupscr_signup);
        singUp.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes this screen and reports the key as handled; other keys get the default
		// handling.
		boolean bResult	= true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		else
		{
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}
	@Override
	public void onClick(View v) 
	{
		// The six fields are read in a fixed order (user name, password, email, mobile number,
		// first name, last name), and signUp receives them in that index order.
		EditText []editText = new EditText[6];
		String[] signUpValues = new String[6];
		
		editText[0] =  (EditText) findViewById(R.id.signupscr_userName);
		editText[1] =  (EditText) findViewById(R.id.signupscr_password);
		editText[2] =  (EditText) findViewById(R.id.signupscr_emailid);
		editText[3] =  (EditText) findViewById(R.id.signupscr_mobileNo);
		editText[4] =  (EditText) findViewById(R.id.signupscr_firstName);
		editText[5] =  (EditText) findViewById(R.id.signupscr_lastName);
		
		for (int i = 0; i < editText.length; i++) 
		{
			signUpValues[i] = editText[i].getText().toString();
		}
		SoapStub soapStub = SoapStub.getInstance();
		Log.d(TAG, "sessionID=" + sessionID);

		try
		{
			// Runs on the thread that handles the click; a normal return leaves the screen
			// unchanged.
			soapStub.signUp(signUpValues);	
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception"+e.getMessage());
			Utility.toastMessage(this, R.string.InterNet_Problem);
		}
	}
}
