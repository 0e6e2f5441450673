package com.cymero.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

/**
 * Edits the personal info ("EditValueArray"); saving sends it to the service and stores it.
 */
public class ProfileInfoEdit extends Activity implements View.OnClickListener {
	/** Row of the marital status, chosen from Marital_Status_Item rather than typed. */
	private static final int MARITAL_STATUS_ROW = 3;
	private EditText[] valueFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_edit);
		String[] values = getIntent().getStringArrayExtra("EditValueArray");
		String[] titles = getResources().getStringArray(R.array.personal_info_Items);
		LinearLayout rows = (LinearLayout) findViewById(R.id.personal_info);
		LayoutInflater inflater = getLayoutInflater();
		valueFields = new EditText[titles.length];
		for (int i = 0; i < titles.length; i++) {
			View row = inflater.inflate(R.layout.personal_info1, rows, false);
			((TextView) row.findViewById(R.id.personal_info_edit_title)).setText(titles[i]);
			valueFields[i] = (EditText) row.findViewById(R.id.personal_info_edit_value);
			valueFields[i].setText(values != null && i < values.length ? values[i] : "");
			rows.addView(row);
		}
		EditText maritalStatus = valueFields[MARITAL_STATUS_ROW];
		maritalStatus.setFocusable(false);
		maritalStatus.setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == valueFields[MARITAL_STATUS_ROW]) {
			chooseMaritalStatus();
		} else if (valueFields[0].getText().toString().trim().length() == 0) {
			Utility.showConfirmationAlert(this, R.string.error, R.string.first_name_blank, R.string.okey, null);
		} else {
			String[] values = new String[valueFields.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = valueFields[i].getText().toString().trim();
			}
			new SaveTask().execute(values);
		}
	}

	private void chooseMaritalStatus() {
		final String[] statuses = getResources().getStringArray(R.array.Marital_Status_Item);
		int stored = AppSharedPreference.getMaritalStatus(this);
		new AlertDialog.Builder(this).setTitle(R.string.marital_title)
				.setSingleChoiceItems(statuses, stored < statuses.length ? stored : -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppSharedPreference.storeMaritalStatus(which, ProfileInfoEdit.this);
						valueFields[MARITAL_STATUS_ROW].setText(statuses[which]);
						dialog.dismiss();
					}
				}).show();
	}

	/** Sends the values through UpdateProfile with a new session, then stores them. */
	private class SaveTask extends AsyncTask<String[], Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(ProfileInfoEdit.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.Submitting_Request));
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String[]... values) {
			SoapStub soapStub = SoapStub.getInstance();
			DBManager db = new DBManager(ProfileInfoEdit.this);
			try {
				GetSessionIDResult session = soapStub.requestSessionID(db.getUserName(),
						SoapStub.convertintoMD5(db.getPassword()).toUpperCase(), " ", " ", ProfileInfoEdit.this);
				soapStub.updateProfile(session.getSessionid(), values[0]);
				db.updateUserDataTable(values[0]);
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				db.closeDB();
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			dialog.dismiss();
			if (saved) {
				setResult(RESULT_OK);
				finish();
			} else {
				Utility.toastMessage(ProfileInfoEdit.this, R.string.InterNet_Problem);
			}
		}
	}
}
