package com.cymero.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

/**
 * Asks the service to send a new password to the member's e-mail address.
 */
public class ForgotPassword extends Activity implements View.OnClickListener {
	private EditText emailField = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpwd);
		emailField = (EditText) findViewById(R.id.forgotpwd_emailid);
		Button submit = (Button) findViewById(R.id.forgotpwd_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String email = emailField.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Utility.showConfirmationAlert(this, R.string.forgotpwd_title, R.string.forgotpwd_invalidEmailid, R.string.okey, null);
		} else {
			new ForgotPasswordTask().execute(email);
		}
	}

	private class ForgotPasswordTask extends AsyncTask<String, Void, Integer> {
		private final ProgressDialog dialog = new ProgressDialog(ForgotPassword.this);

		@Override
		protected void onPreExecute() {
			dialog.setCancelable(false);
			dialog.setMessage(getString(R.string.Submitting_Request));
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... email) {
			try {
				String result = SoapStub.getInstance().forgotPassword(email[0], Utility.getVersionName(ForgotPassword.this));
				return Integer.parseInt(result.split("\\|")[0]);
			} catch (Exception e) {
				return 1011;
			}
		}

		@Override
		protected void onPostExecute(Integer code) {
			dialog.dismiss();
			switch (code) {
			case 0:
				Utility.showConfirmationAlert(ForgotPassword.this, R.string.forgotpwd_title, R.string.forgotpwd_submit_success,
						R.string.okey, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				break;
			case 1011:
				Utility.toastMessage(ForgotPassword.this, R.string.InterNet_Problem);
				break;
			default:
				Utility.showConfirmationAlert(ForgotPassword.this, R.string.forgotpwd_title, R.string.forgotpwd_userNotFound, R.string.okey, null);
				break;
			}
		}
	}
}
