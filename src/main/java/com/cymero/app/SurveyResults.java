/*
 * Shows a survey-results web page that needs a server session. onCreate sets up the WebView and
 * the home button, then starts SurveyResultsURLAsyncTaskNext if the device is online. That task
 * logs in with the stored credentials to get a session ID and fetches the results URL. It then
 * posts the page load to the WebView. The shared progress dialog is shown when the task starts.
 * HelpClient dismisses it once the page finishes, and the task dismisses it itself when no page
 * will load.
 */
package com.cymero.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cymero.database.DBManager;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

@SuppressLint("SetJavaScriptEnabled")
public class SurveyResults extends Activity{
	private WebView results;
	private Button home;
	private ProgressDialog progress;
	private GetSessionIDResult result = null;
	private String sessionID = null;
	private SoapStub soapStub;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.survey_results);
		results = (WebView) findViewById(R.id.results);
		home = (Button) findViewById(R.id.home);
		Bundle b = getIntent().getExtras();
		// getBoolean reads a missing key as false, so a bundle without "isFromHome" also takes
		// this profile path. Only a missing bundle or an explicit true keeps the default label.
		if(b != null && !b.getBoolean("isFromHome"))
		{
			home.setText(getString(R.string.profile_title));
		}
		progress=new ProgressDialog(this);
		progress.setCancelable(false);
		soapStub=SoapStub.getInstance();
		results.setWebViewClient(new HelpClient());
		results.getSettings().setBuiltInZoomControls(true);
		results.getSettings().setJavaScriptEnabled(true);

		// When offline no task runs, so the progress dialog is never shown and the WebView stays
		// empty.
		if(Utility.determineConnectivity(SurveyResults.this))
		{
			new SurveyResultsURLAsyncTaskNext(this).execute();

		}
		else
			Utility.toastMessage(this, R.string.InterNet_Problem);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the same test as the label above: the profile path just closes this screen,
				// while the home path opens IconGrid on top of it.
				if(b != null && !b.getBoolean("isFromHome")) {
					finish();
				} else {
					Intent intent = new Intent(getApplicationContext(), IconGrid.class);
					startActivity(intent);

				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the WebView's history first and leaves the screen only when there is nothing
		// to go back to.
		if(results.canGoBack()) {
			results.goBack();
		} else{
			finish();
		}
	}

	private class SurveyResultsURLAsyncTaskNext extends AsyncTask<Void, Void, Void> {

		DBManager db ;

		public SurveyResultsURLAsyncTaskNext(Context context) {
			db = new DBManager(context);
			progress.setMessage(getResources().getString(R.string.Loading));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// result is an activity field, so a session that was already obtained skips the login
			// call.
			if(result==null){
				db.openDB();
				try{
					// The stored password is MD5-hashed by SoapStub and upper-cased before it is
					// sent with the stored user name. The DB is closed in finally even when the
					// call throws.
					result=soapStub.requestSessionID(db.getUserName(),SoapStub.convertintoMD5(db.getPassword()).toUpperCase(), " ", " ",SurveyResults.this);
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
					db.closeDB();
				}
			}

			// A null result means the login failed or threw. No page will load, so onPageFinished
			// can't dismiss the dialog, and it is dismissed here instead.
			if(result!=null){
				sessionID=result.getSessionid();
				String URL = null;
				try {
					URL = soapStub.getSurveyResultsURL(sessionID);
					// The WebView is loaded on its own (main) thread.
					final String page = URL+"?sessionid="+sessionID;
					results.post(new Runnable() {
						public void run() {
							results.loadUrl(page);
						}
					});
					System.out.println("Final URL = "+URL);
				} catch (Exception e) {
					e.printStackTrace();
					// The page load was never posted, so this is the only place the dialog gets
					// dismissed on this path.
					progress.dismiss();
				}
			}
			else
				progress.dismiss();
			return null;
		}

	}

	private final class HelpClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// On the success path this is where the loading dialog goes away.
			setTitle(view.getTitle());
			if(progress.isShowing())
				progress.dismiss();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Link clicks are loaded in this same WebView instead of being handed to another app.
			view.loadUrl(url);
			return false;
		}

	}

}
