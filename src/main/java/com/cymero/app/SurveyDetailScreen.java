/*
 * Shows one survey's details, taken from the launching intent's extras, and starts the survey.
 * DownloadFileFromURL fetches the logo off the UI thread from an address built by GetBigLogoUrl,
 * which uses the density string saved at sign-in. When the fetch ends, the progress bar is hidden
 * and the logo is shown. The run button opens surveyClient with the survey's sid and type, asking
 * for a result.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymero.database.AppSharedPreference;

public class SurveyDetailScreen extends Activity implements View.OnClickListener {
	/**
	 * Request code passed to startActivityForResult when the survey is run.
	 */
	protected static final int IPC_ID = 1780;
	private String sid = null;
	private ProgressBar showing;
	private String TAG = "SurveyDetailScreen";
	private String surveyType = null;
	private String screenDensity = null;

	ImageView surveyLogo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_detail);

		screenDensity = AppSharedPreference.getScreenDensity(SurveyDetailScreen.this);
		 showing = (ProgressBar) findViewById(R.id.progress_bar_surveydetails);

		TextView surveyTitle = (TextView) findViewById(R.id.survey_title);
		TextView surveySummary = (TextView) findViewById(R.id.survey_Summary);
		TextView surveyDesc = (TextView) findViewById(R.id.survey_Description);
		TextView reward = (TextView) findViewById(R.id.survey_rewardpoints);
		
		Button run = (Button)findViewById(R.id.survey_run);
		run.setOnClickListener(this);
		
		Log.d(TAG, "singIn.setOnClickListener");
		
		Intent intent = getIntent();
		// All seven values come from this bundle; a missing key gives null for that field.
		Bundle myBundle = intent.getExtras();

		surveyLogo = (ImageView) findViewById(R.id.survey_logo);
		
		surveyTitle.setText(myBundle.getString("surveyName"));
		surveySummary.setText(myBundle.getString("surveySummary"));
		surveyDesc.setText(myBundle.getString("surveyDesc"));
		reward.setText(myBundle.getString("Reward"));
		surveyType = myBundle.getString("surveyType");
		sid = myBundle.getString("sid");
		
		// Runs after screenDensity is read above, since GetBigLogoUrl depends on it.
		new DownloadFileFromURL().execute(GetBigLogoUrl(myBundle.getString("ImageId"))); // LOAD LOGO
	}

	@Override
	protected void onResume()
	{
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}

	/**
	 * Fetches on the calling thread and falls back to the default survey icon when no bitmap comes
	 * back.
	 */
	private void setImage(String imageID, ImageView surveyLogo)
	{
		ImageManagers imageManager = new ImageManagers(SurveyDetailScreen.this);
		Bitmap bitmap = imageManager.getBitmap(imageID);
		if(bitmap == null)
			surveyLogo.setImageResource(R.drawable.defaultsurveyicon);
		else
			surveyLogo.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {

		Log.d(TAG, "onClick(View v)");
		int id = v.getId();
		switch (id) {
		case R.id.survey_run:
			Intent myIntent = new Intent(getApplicationContext(),surveyClient.class);
			Bundle myData = new Bundle();
			myData.putString("sid", sid);
			myData.putString("surveyType", surveyType);
			myIntent.putExtras(myData);       
			// The extras use the same sid and surveyType keys as the adapter's take-survey button.
			startActivityForResult(myIntent, IPC_ID);

			break;
		}

	}

	/**
	 * getBitmap runs in doInBackground; onPostExecute then runs on the UI thread and swaps the
	 * progress bar for the logo.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, Bitmap> {


		@Override
		protected Bitmap doInBackground(String... params) {
			ImageManagers imageManager = new ImageManagers(SurveyDetailScreen.this);
			Bitmap bitmap = imageManager.getBitmap(params[0]);
			

			return bitmap;
		}

		//After completing background task
		@Override
		protected void onPostExecute(Bitmap result) 
		{ 
			showing.setVisibility(View.GONE);
			surveyLogo.setVisibility(View.VISIBLE);
			// A null bitmap from getBitmap shows the default survey icon instead.
			if(result == null)
			{
				surveyLogo.setImageResource(R.drawable.defaultsurveyicon);
			}
			else
			{
				surveyLogo.setImageBitmap(result);
			}
		}
	}
	
	/**
	 * Only the last two query values depend on density: 70 for "Low", 90 for "Medium" and 110 for
	 * anything else, so "High" and "Ehigh" both get 110; the logo ID is inserted as given.
	 */
	private String GetBigLogoUrl(String logoUrl)
	{
		String url = null;
		if(screenDensity.equals("Low"))
		{
			url = "http://www.media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=70&d=70";
		}
		else if(screenDensity.equals("Medium"))
			url = "http://www.media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=90&d=90";
		else
			url = "http://www.media.example/api/getmedia.aspx?a="+logoUrl+"&b=png&c=110&d=110";
		
		return url;
	}
}
