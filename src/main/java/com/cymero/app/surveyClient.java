/*
 * Android survey screen that fetches a survey one question at a time from a SOAP service and shows
 * each question as its own input widget. onCreate reads the survey id from the intent extras,
 * starts network location updates and runs SurveyClientAsyncTaskNext. That task gets a session
 * from the stored credentials when none is held, uploads any chosen photo or video, sends the
 * current answer with the latest location, and receives the next question. Its onPostExecute
 * rebuilds the option lists and inflates the widget for the question type into the shared layout.
 * On the next tap, clearScreenAndGetAnswerValue reads that widget into answerValue before clearing
 * it; Back runs SurveyClientAsyncTaskBack for the previous question instead. The tasks, widgets
 * and media result handlers all share mutable fields: result, qi, answerValue, values, labels and
 * the media state.
 */
package com.cymero.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.cymero.adapters.Item;
import com.cymero.adapters.ItemListAdapter;
import com.cymero.adapters.SingleListAdapter;
import com.cymero.customviews.KFCEditText;
import com.cymero.customviews.KFCTextView;
import com.cymero.customviews.VideoCapture;
import com.cymero.database.DBManager;
import com.cymero.soap.GetSessionIDResult;
import com.cymero.soap.SoapStub;
import com.cymero.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.cymero.picker.OnWheelScrollListener;
import org.cymero.picker.WheelView;
import org.cymero.picker.adapters.ArrayWheelAdapter;
import org.cymero.picker.adapters.NumericWheelAdapter;

/**
 * Extends MapActivity so a MapView can be hosted for map questions. The activity is also the click
 * listener for Next, Back and any option button.
 */
public class surveyClient extends MapActivity implements View.OnClickListener {
	
	private static final String TAG = "surveyClient";

	/**
	 * Request code for the barcode scan activity; being 0, it is the first case matched in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE = 0;
	
	/**
	 * Dialog ids for onCreateDialog. Ids 0 and 1 both return the shared pd with different
	 * messages, 2 returns gpsPd, and 3 builds the barcode entry dialog, which Android's managed
	 * dialogs create once and then reuse.
	 */
	private static final int DIALOG1_KEY = 0;
	private static final int DIALOG2_KEY = 1;
	private static final int DIALOG3_KEY = 2;
	private static final int DIALOG_BARCODE_ENTRY = 3;

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult to tell which
	 * picker or preview answered.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLARY = 2;
	private static final int PICK_FROM_FILE = 3;
	protected static final int PICK_VIDEO_FROM_CAMERA = 4;
	private static final int PICK_VIDEO_FROM_GALLARY = 5;
	private static final int PICK_PREVIEW = 6;
	private static final int VIDEO_PREVIEW = 7;
	/**
	 * Static, so it is shared by every AsyncGPSTask run in the process and is never reset; a later
	 * run starts with the count already reached.
	 */
	private static int countAttepmt = 0;
	/**
	 * Session from requestSessionID. While it is null, the next task asks for a new session first;
	 * handleRefresh and the 708/1011 paths set it back to null.
	 */
	private GetSessionIDResult result = null;
	/**
	 * Question currently shown. Each task replaces it with the server's response, including
	 * responses that carry an error code, so isFirst and getType then describe that response.
	 */
	private com.cymero.soap.QuestionInfo qi = null;
	private String surveyType = null;
	private String sid = null;
	private String sessionID = null;
	private SoapStub soapStub = null;
	private Button start = null;
	private Button back = null;
	private List<String> displayLabel = null;
	private List<String> values = null;
	private List<String> labels = null;
	/**
	 * Answer sent with the next getQuestion call. Question widgets, dialogs and result handlers
	 * write it, and it is reset to " " each time a new question is shown.
	 */
	private String answerValue = " ";
	private String previousAnswerValue = "";
	private String geoLocation = " ";
	/**
	 * Latest network fix as "lat,lng"; it stays empty until the first fix arrives and is sent as
	 * it is.
	 */
	private String myLocation = "";
	private TextView soaptext;
	private LinearLayout layout = null;
	private ProgressDialog pd = null;
	private ProgressDialog gpsPd = null;
	/**
	 * Id of the last view clicked in onClick; for option buttons the id doubles as an index into
	 * values.
	 */
	private int buttonPressId = -1;
	/**
	 * Holds "YES" after a camera photo, "Gallery" after a gallery photo and "Not" after a video.
	 * Tests use ==, which matches only while every assignment uses these same literals.
	 */
	String isImage = " ";
	private KFCTextView textView = null;
	private List<String> answerListQTypeFour = null;
	/**
	 * Length of the longest raw option label, recomputed by fillValueandLabel.
	 */
	private int listLength = 0;
	private Resources res = null;
	protected LocationManager locationManager = null;
	private LocationListener networkListener = null;
	/**
	 * Set once a GPS or network fix is read; ends the polling loop in AsyncGPSTask.
	 */
	private boolean locationFound = false;
	/**
	 * True while handleRefresh's retry is in flight. It suppresses the progress dialog and makes a
	 * second 708/1011 show an error instead of retrying again.
	 */
	private boolean refreshing = false;
	private WheelView monthWheel = null;
	private WheelView yearWheel = null;
	private WheelView dayWheel = null;
	private WheelView pHr = null;
	private WheelView pMin = null;
	private WheelView pam_pm = null;
	private String[] month = null;
	private String[] ampm = null;
	private GPSLocationListener locationListener = null;
	private View mapview;
	private ImageView imageToUpload = null;
	private ImageView videoview = null;
	private LinearLayout selectMedia = null;
	private LinearLayout photo_Desc = null;
	private LinearLayout Video_Desc = null;
	/**
	 * Top media chooser (photo or video), kept as a field so the selectMedia click can reopen it.
	 */
	AlertDialog dialog2 = null;
	/**
	 * Set once any photo or video was chosen; the media upload in SurveyClientAsyncTaskNext only
	 * runs when it is set.
	 */
	private boolean UploadDone = false;
	private EditText photo_caption = null;
	private EditText video_caption = null;
	/**
	 * Thumbnail of the last chosen video, shown again when a video pick or preview is cancelled.
	 */
	private Bitmap bmThumbnail;
	/**
	 * Photo bitmap from the camera's "data" extra, or the down-sampled gallery image from
	 * decodeFile; the camera case compresses it to a file for upload.
	 */
	private Bitmap bitmapImage = null;
	private Bitmap gallaryBitmap = null;
	private boolean isVideo = false;
	/**
	 * Coordinates written by the network listener and by the last-known-location helpers, and read
	 * by the map code.
	 */
	double latttude;
	double longnitude;

	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in
	// Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in
	// Milliseconds
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_client);
		
		// Init the date
		Calendar c = Calendar.getInstance();
		// Picker defaults taken once at creation, so a date or time question shown later starts at
		// the moment this screen opened. pHour is 0..23, matching the hour wheel's item index.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		pHour = c.get(Calendar.HOUR_OF_DAY);
		pMints = c.get(Calendar.MINUTE);
		pAmPm = c.get(Calendar.AM_PM);

		res = getResources();
		// Month names are indexed like Calendar.MONTH (0 = January); the month wheel,
		// checkNoof31Days and checkNoof30Days all rely on this order.
		month = res.getStringArray(R.array.months_name);
		ampm = res.getStringArray(R.array.time_am_pm);

		layout = (LinearLayout) findViewById(R.id.linear_Layout);
		soaptext = (TextView) findViewById(R.id.mainui_textMsg);
		start = (Button) findViewById(R.id.mainui_startButton);
		back = (Button) findViewById(R.id.back);

		// The activity needs "surveyType" and "sid" extras; getExtras returning null would fail
		// here.
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		surveyType = myBundle.getString("surveyType");
		sid = myBundle.getString("sid");

		// Built not cancelable, but onCreateDialog makes them cancelable when they are first shown
		// through showDialog.
		pd = new ProgressDialog(this);
		pd.setCancelable(false);

		gpsPd = new ProgressDialog(this);
		gpsPd.setCancelable(false);

		soapStub = SoapStub.getInstance();
		start.setOnClickListener(this);
		back.setOnClickListener(this);
		// An empty question, so the first Next request and the type checks in onClick have a qi to
		// read before any question has arrived.
		qi = new com.cymero.soap.QuestionInfo();

		// The first question is requested right away with answerValue still " ". When offline only
		// a toast is shown, and the user must tap the start button to try again.
		if (Utility.determineConnectivity(this)) {
			new SurveyClientAsyncTaskNext(this, "Soap").execute();
		} else {
			Utility.toastMessage(this, R.string.InterNet_Problem);
		}

		initGPSLocation();
	}

	@Override
	protected void onResume() {
		// Applies the fade transition each time the screen resumes, before the superclass call.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The network fixes requested in onCreate end with the screen.
		locationManager.removeUpdates(networkListener);
		super.onDestroy();
	}

	/**
	 * Creates the LocationManager on first use and subscribes to network-provider fixes at most
	 * every 1000 ms or 1 m. The listener is kept in networkListener so onDestroy can unsubscribe
	 * it.
	 */
	public void initGPSLocation() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				MINIMUM_TIME_BETWEEN_UPDATES,
				MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
				networkListener = new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
				

				@Override
				public void onLocationChanged(Location loc) {
					latttude	= loc.getLatitude();	
					longnitude = loc.getLongitude();
					// Example: a fix at 51.5, -0.12 makes myLocation "51.5,-0.12", which is what
					// getQuestion sends.
					myLocation  = String.valueOf(latttude) + "," + String.valueOf(longnitude);
				
				
					System.out.println("MY LOCATION >>>>>>>>>>>>>>>>>>> " + myLocation);
				}			
		});

	}

	@Override
	public void onClick(View v) {
		// Disabled while handling so a second tap cannot start another request; re-enabled at the
		// end, or for Next once its request has been answered.
		v.setEnabled(false);
		buttonPressId = v.getId();
		if (buttonPressId == R.id.mainui_startButton) {
			// On the exit question, Next closes the screen instead of sending anything.
			if (this.qi != null && this.qi.getType() == QuestionTypes.EXIT) {
				finish();
				return;
			}else{
				
						
			// Restores the label in case the previous question had changed it to Exit.
			start.setText(res.getString(R.string.Next));
			// clear screen & get answer value
			clearScreenAndGetAnswerValue();
			if (!Utility.determineConnectivity(this)) {
				Utility.showConfirmationAlert(this, R.string.error,
						R.string.InterNet_Problem, R.string.okey,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
			} else {
				new SurveyClientAsyncTaskNext(this, "Soap").execute();
				return;
			}
					
			}
		
		} else if (buttonPressId == R.id.back) {
			// Back drops the current view without reading an answer; only the previous question is
			// requested.
			layout.removeAllViews();
				
			start.setText(res.getString(R.string.Next));
			if (!Utility.determineConnectivity(this)) {
				Utility.showConfirmationAlert(this, R.string.error,
						R.string.InterNet_Problem, R.string.okey,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
			} else {
				// The Back task has no onPreExecute, so its progress dialog is shown here and
				// dismissed in its onPostExecute.
				showDialog(DIALOG2_KEY);
				new SurveyClientAsyncTaskBack(this).execute();
			}
		
		} else {
			// Option button: its id indexes the answer values
			answerValue = values.get(buttonPressId);
		}
		v.setEnabled(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids outside 0..3 return null. Android calls this once per id and keeps the dialog, so
		// the barcode dialog's field and listeners live across shows.
		Dialog dialog = null;
		
		switch(id) {
		case DIALOG1_KEY:
        	Log.d(TAG, "DIALOG1_KEY()");
            pd.setTitle("Indeterminate");
            pd.setMessage(res.getString(R.string.auth_screen_wait_Msg));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            dialog = pd;
            break;
        case DIALOG2_KEY:
        	Log.d(TAG, "DIALOG2_KEY()");
            pd.setMessage(res.getString(R.string.Loading));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            dialog = pd;
            break;
        case DIALOG3_KEY:
        	Log.d(TAG, "DIALOG3_KEY()");
        	gpsPd.setMessage(res.getString(R.string.survey_client_Getting_GPS_MSG));
        	gpsPd.setIndeterminate(true);
        	gpsPd.setCancelable(true);
        	dialog = gpsPd;
        	break;
        case DIALOG_BARCODE_ENTRY:
        	Log.d(TAG, "DIALOG_BARCODE_ENTRY()");
        	
            LayoutInflater inflater = LayoutInflater.from(this);
            // The entered text is cleared after each read because the same dialog view comes back
            // on the next show.
            final View textEntryView = inflater.inflate(R.layout.alert_dialog_text_entry, null);
            final KFCEditText userAnswer = (KFCEditText) textEntryView.findViewById(R.id.userAnswer);
            userAnswer.setHint(res.getString(R.string.survey_client_Barcode_hint));
            userAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

        		@Override
        		public boolean onEditorAction(TextView v,
        				int actionId, KeyEvent event) {
        			
        			// Other editor actions leave the dialog open.
        			if (actionId == EditorInfo.IME_ACTION_DONE) {
        				dismissDialog(DIALOG_BARCODE_ENTRY);
        				answerValue = userAnswer.getText().toString();
        		    	textView.setText(res.getString(R.string.barcode_result)+": "+answerValue);
        		    	userAnswer.setText(""); //clear the entered question answer.
        			}
        			
        			return false;
        		}           
            });  
            
            // OK and the keyboard's Done action do the same thing: copy the typed code into
            // answerValue and show it under the barcode prompt. Cancel leaves answerValue
            // unchanged.
            dialog =  new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setView(textEntryView)
            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {     	
                	start.setText(res.getString(R.string.Next));
                	answerValue = userAnswer.getText().toString();
                	textView.setText(res.getString(R.string.barcode_result)+": "+answerValue);
                	userAnswer.setText(""); //clear the entered question answer.
                }
            })
            .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
            
            break;
		}
		return dialog;
	}

	/**
	 * Retries the last Next request with a fresh session. It clears result so requestSessionID
	 * runs again, and sets refreshing so no second dialog appears. It goes through onClick(start),
	 * so the answer is read and the connectivity check is made just as for a tap.
	 */
	public void handleRefresh() {
		System.out.println("HANDLE REFRESH");
		result = null;
		refreshing = true;
		
		onClick(start);
	}

	/**
	 * Builds the amount question from the generic_enter_amout layout at full width. Its text is
	 * read later in the AMOUNT_ENTER branch of clearScreenAndGetAnswerValue.
	 */
	private void PoundPence(){
		LayoutInflater mInflater = (LayoutInflater) this
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View seekview = mInflater.inflate(R.layout.generic_enter_amout, null);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		p.setMargins(5, 5, 5, 15);
		layout.addView(seekview, p);
		
		// Looked up on the whole activity, which finds it because the inflated view has just been
		// added to the layout.
		edtextpounds = (EditText)findViewById(R.id.clearable_edit);
		edtextpounds.setText("");
		
		edtextpounds.setCursorVisible(true);
		edtextpounds.setFocusable(true);
		
		
		// Any editor action submits: it reads the answer and starts a Next task directly, without
		// going through onClick, so no button is disabled and no connectivity check is made.
		edtextpounds.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
					int actionId, KeyEvent event) {
				
					Utility.hideKeyboard(surveyClient.this, edtextpounds);
					start.setText(res.getString(R.string.Next));
					clearScreenAndGetAnswerValue();
                    new SurveyClientAsyncTaskNext(surveyClient.this, "Soap").execute();
				return false;
				
			}
		});
		
	}

	private EditText edtextpounds;
	private int mYear, mMonth, mDay;
	private int pHour,pMints,pAmPm;
	/**
	 * Shared by the year wheel (id mins) and the month wheel (id hour). After either stops
	 * scrolling, the day wheel (field dayWheel) is rebuilt with 31, 30, 29 or 28 items for the chosen
	 * month and year. The current day index is left as it was.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (wheel.getId() == R.id.mins) {
				if (checkNoof31Days()){
					// Checks run in this order: 31-day months, then 30-day months, then the
					// leap-year test (only February reaches it), else 28. Example: month item 1
					// with year item 124 (2024, a leap year) gives 29 items.
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 31, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}
				else if (checkNoof30Days()){
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 30, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}
				else if (checkLeapYear()){
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 29, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}else{
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 28, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}

			}
			if (wheel.getId() == R.id.hour) {
				if (checkNoof31Days()){
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 31, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}
				else if (checkNoof30Days()){
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 30, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}
				else if (checkLeapYear()){
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 29, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}else{
					NumericWheelAdapter adapter = new NumericWheelAdapter(wheel
							.getContext(), 1, 28, "%2d \u00e6\u2122\u201a");
					adapter.setItemResource(R.layout.wheel_text_item);
					adapter.setItemTextResource(R.id.text);
					dayWheel.setViewAdapter(adapter);
				}

			}
		}
		
	};
	
	/**
	 * Builds the time question: hour wheel 0..23 and minute wheel 0..59, both cyclic and starting
	 * at the creation time. clearScreenAndGetAnswerValue turns them into 12-hour text.
	 */
	private void Timepickerview(){

		LayoutInflater mInflater = (LayoutInflater) this
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View seekview = mInflater.inflate(R.layout.time_type, null);
		
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 20, 0, 20);
		layout.addView(seekview, p);
		
		 pHr = (WheelView) findViewById(R.id.picker_hour);
		 NumericWheelAdapter hourAdapter =
			new NumericWheelAdapter(this, 0, 23, "%2d");
		 hourAdapter.setItemResource(R.layout.wheel_text_item);
		 hourAdapter.setItemTextResource(R.id.text);
		 pHr.setViewAdapter(hourAdapter);		
		 pHr.setCurrentItem(pHour);
		 pHr.setCyclic(true);
		 
		 pMin = (WheelView) findViewById(R.id.picker_minute);
		 NumericWheelAdapter minAdapter =
			new NumericWheelAdapter(this, 0, 59, "%02d");
		 minAdapter.setItemResource(R.layout.wheel_text_item);
		 minAdapter.setItemTextResource(R.id.text);
		 pMin.setViewAdapter(minAdapter);
		 pMin.setCurrentItem(pMints);
		 pMin.setCyclic(true);
	}

	/**
	 * Builds the date question from three wheels: day, year (view id mins) and month (view id
	 * hour). scrolledListener keeps the day count right for the month and year.
	 */
	private void pickerview(){

		Log.d("surveyClient", "coming");
		LayoutInflater mInflater = (LayoutInflater) this
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View seekview = mInflater.inflate(R.layout.time2_layout, null);
		
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 20, 0, 20);
		layout.addView(seekview, p);
		
		dayWheel = (WheelView) findViewById(R.id.day);
		// Starts with 29 days; once the month and year wheels are set it gets their month's count.
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, 29,
				"%2d \u00e6\u2122\u201a");
		dayAdapter.setItemResource(R.layout.wheel_text_item);
		dayAdapter.setItemTextResource(R.id.text);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(mDay - 1);
		dayWheel.setCyclic(true);

		// 301 items for 1900..2200, so item index = year - 1900; checkLeapYear and
		// clearScreenAndGetAnswerValue add 1900 back.
		yearWheel = (WheelView) findViewById(R.id.mins);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, 1900, 2200,
				"%02d \u00e5\u02c6\u2020");
		yearAdapter.setItemResource(R.layout.wheel_text_item);
		yearAdapter.setItemTextResource(R.id.text);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(mYear - 1900);
		yearWheel.setCyclic(true);
		yearWheel.addScrollingListener(scrolledListener);

		// Month item index follows Calendar.MONTH, so the current month is selected directly.
		monthWheel = (WheelView) findViewById(R.id.hour);
		ArrayWheelAdapter<String> monthadapter = new ArrayWheelAdapter<String>(
				this, month);
		monthadapter.setItemResource(R.layout.wheel_text_item);
		monthadapter.setItemTextResource(R.id.text);
		monthWheel.setViewAdapter(monthadapter);
		monthWheel.setCurrentItem(mMonth);
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrolledListener);
		// Called by hand so the day wheel gets the current month's length before today's day,
		// which may be 30 or 31, is selected again on the next line.
		scrolledListener.onScrollingFinished(yearWheel);
		dayWheel.setCurrentItem(mDay - 1);
		answerValue = "May 9th 1967";
	}

	MapView mapView;

	MapController mc;

	GeoPoint p;

	/**
	 * Shows the map question. The inflated map view is kept across questions and re-added, with
	 * its title bar hidden. The answer is the location label plus myLocation as it stands when the
	 * map is shown.
	 */
	private void displayMap() {
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mapview == null) {
			mapview = mInflater.inflate(R.layout.map, null);
		}
		layout.removeAllViews();
		RelativeLayout r = (RelativeLayout) mapview
				.findViewById(R.id.icon_grid_titleBar);
		r.setVisibility(View.GONE);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(10, 10, 10, 10);
		layout.addView(mapview, p);
		// Found through the activity, so the map view must already be in the layout at this point.
		mapView = (MapView) findViewById(R.id.mapViews);
		mapView.setBuiltInZoomControls(true);
		mapView.displayZoomControls(true);
		mc = mapView.getController();
		answerValue = res.getString(R.string.survey_client_loc_text) + myLocation;
		moveToCurrentLocation();
	}
	
	/**
	 * Builds the media question and a chain of three dialogs. Tapping selectMedia opens dialog2
	 * (photo or video); photo leads to camera or gallery, and video leads to the CaptureVideo
	 * activity or a gallery pick. Each choice comes back through onActivityResult, which fills the
	 * previews, isImage, isVideo and UploadDone.
	 */
	private void displayMediaUpload(){	
		LayoutInflater mInflater = (LayoutInflater) this
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View mediaUpload = mInflater.inflate(R.layout.media, null);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 10, 0, 10);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(mediaUpload, p);
		
		selectMedia	= (LinearLayout)findViewById(R.id.choosemedia);
		photo_Desc	= (LinearLayout)findViewById(R.id.photo_desc);
		Video_Desc	= (LinearLayout)findViewById(R.id.video_desc);
		// Initializing for video view
		Video_Desc.setVisibility(View.GONE);
		photo_Desc.setVisibility(View.GONE);
		videoview	= (ImageView)findViewById(R.id.iv_video);	
		imageToUpload	= (ImageView)findViewById(R.id.iv_photo);
		photo_caption	= (EditText)findViewById(R.id.photo_caption);
		video_caption	= (EditText)findViewById(R.id.video_caption);
		String[] mediaPhotoitems = res.getStringArray(R.array.media_photo);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
 		        android.R.layout.select_dialog_item, mediaPhotoitems);
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);

 		builder.setTitle(res.getString(R.string.upload_photo));
 		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int item) {
 						// Item 0 starts the camera; a missing camera app is only logged. Any other
 						// item opens the internal image store's picker.
 						if (item == 0) {
 							Intent intent = new Intent(
 									MediaStore.ACTION_IMAGE_CAPTURE);
 							try {
 								startActivityForResult(intent,
 										PICK_FROM_CAMERA);
 							} catch (ActivityNotFoundException e) {
 								Log.d("excetpion : ",
 										"PIC FROM CAMERA EXCEPTION");
 								e.printStackTrace();
 							}
 						} else {
 							startActivityForResult(
 									new Intent(
 											Intent.ACTION_PICK,
 											android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI),
 									PICK_FROM_GALLARY);
 						}
 		}
 		}).setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
  		    public void onClick(DialogInterface dialog, int whichButton) {
  			    dialog.dismiss();
  			}
  			}); 
		
		String[] mediaVideoitems = res.getStringArray(R.array.media_video);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
		        android.R.layout.select_dialog_item, mediaVideoitems);
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		builder3.setTitle(res.getString(R.string.upload_video));
		
		
		builder3.setAdapter(adapter3, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Both video paths need mounted external storage; otherwise only an alert is
				// shown.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					if (item == 0){
						Intent intent = new Intent(surveyClient.this,CaptureVideo.class);							
					
						startActivityForResult(intent, PICK_VIDEO_FROM_CAMERA);
					} else {
						Intent AttachVideo = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
						AttachVideo.setType("video/*");
						startActivityForResult(AttachVideo, PICK_VIDEO_FROM_GALLARY);
					}
				}else{
					Utility.showConfirmationAlert(surveyClient.this, 0, R.string.no_sdcard,
						R.string.okey, null);
				}
			}
	}).setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {

		}
		});
		
		final AlertDialog Selectdialog = builder.create();
		final AlertDialog dialog3 = builder3.create();
		String[] mediaitems = res.getStringArray(R.array.media_options);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, mediaitems);
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

		builder2.setTitle(res.getString(R.string.upload));
		builder2.setAdapter(adapter2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0){
					Selectdialog.show();
				}else{
					dialog3.show();
				}
			}
		}).setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
  		    public void onClick(DialogInterface dialog, int whichButton) {
  			    dialog.dismiss();
  			}
  			});

		dialog2 = builder2.create();			
		
		// Onclick listener implemented for Video Preview
		videoview.setOnTouchListener(new ImageView.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 Intent intent = new Intent(getApplicationContext(), VideoPreview.class);
	                intent.setData(mImageCaptureUri);
	                startActivityForResult(intent, VIDEO_PREVIEW);
				return false;
			}
		});
		
		// Onclick listener implemented for Image Preview
		imageToUpload.setOnTouchListener(new ImageView.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// A camera photo is previewed from its bitmap and a gallery photo from its URI; in
				// either case the result returns as PICK_PREVIEW.
				if(isImage == "YES"){
					Intent intentc = new Intent(getApplicationContext(), GallaryPreview.class);
	                intentc.putExtra("bitmap", bitmapImage);
	                startActivityForResult(intentc, PICK_PREVIEW);
	                Log.d("surveyClient", ""+isImage);
				}
				if(isImage == "Gallery"){
					Intent intentg = new Intent(getApplicationContext(), Preview.class);
	                intentg.setData(mImageCaptureUri);
	                startActivityForResult(intentg, PICK_PREVIEW);
				}
 				return false;
			}
		});
		
		// OnClick Listener Implemented for "Media Choose"
		selectMedia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			dialog2.show();	
			}
		});
	}

	/**
	 * Free-text question: a KFCEditText becomes the layout's first child, which is how
	 * clearScreenAndGetAnswerValue finds and reads it.
	 */
	private void displayQtypeOne() {
		
		final KFCEditText editText = new KFCEditText(this);
		editText.setHint(res.getString(R.string.survey_client_answer_hint));
		editText.setBackgroundColor(res
				.getColor(R.drawable.survey_edit_background));
		editText.setTextColor(res.getColor(R.color.survey_list_item_heading));
		editText.setTextSize(15);
		editText.setScroller(new Scroller(this));
		editText.setVerticalScrollBarEnabled(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_ACTION_GO);
		editText.setMovementMethod(new ScrollingMovementMethod());
		
		// Any editor action, not just Done, hides the keyboard and submits through onClick(start).
		// The event may be null for soft-keyboard actions; it is only printed here.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				System.out.println("OnEditorActionListener KEY CODE = " + event);
				Utility.hideKeyboard(surveyClient.this, editText);
				onClick(start);
				return false;
			}

		});
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(5, 10, 5, 5);
		layout.addView(editText, p);
	}

	/**
	 * Barcode question: a prompt that starts the scanner when tapped. The scanned or typed code is
	 * written into answerValue and shown in this text view.
	 */
	private void addTextBox() {
		
		textView = new KFCTextView(this);
		textView.setText(res.getString(R.string.survey_barcode_enter_text));
		textView.setTextColor(res.getColor(R.color.survey_list_item_heading));
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(5, 10, 5, 10);
		layout.addView(textView, p);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The scan activity is started by action name with a "Check" flag. If nothing
				// handles the action, the exception is swallowed and the tap does nothing.
				Intent intent = new Intent("com.cymero.app.BarcodeScan");
				intent.putExtra("Check", true);
				try {
					startActivityForResult(intent, REQUEST_CODE);
				} catch (ActivityNotFoundException activityNotFoundException) {
				}
			}
		});
	}

	/**
	 * Slider question. It needs at least one option: the end labels come from the first and last
	 * labels with "%" removed.
	 */
	private void displayQtypeThreeUsingSeekBar() {

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View seekview = mInflater.inflate(R.layout.seekbar_1, null);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 10, 0, 10);
		layout.addView(seekview, p);
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_1_seek);
		final TextView selectedText = (TextView) findViewById(R.id.seekbar_1_selected_text);
		TextView startText = (TextView) findViewById(R.id.seekbar_1_start);
		TextView endText = (TextView) findViewById(R.id.seekbar_1_end);
			startText.setText(labels.get(0).replace("%", ""));
			endText.setText(labels.get(values.size() - 1).replace("%", ""));
			seekBar.setPadding(20, 2, 20, 2);
			// The seek bar runs over the options: progress p maps to values[p]. Example: five
			// values "10".."50" give max 4 and a starting progress of (5 - 1) / 2 = 2, which maps
			// to "30".
			seekBar.setMax(values.size() - 1);
			selectedText
					.setText(values.get((values.size() - 1) / 2));
			seekBar
					.setProgress((values.size() - 1) / 2);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if (progress >= 0
							&& progress < values.size()) {
						answerValue = values.get(progress);
						selectedText.setText(values.get(progress));
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			// The starting answer is the middle option shown above.
			answerValue = selectedText.getText().toString();
	}

	private ListView choicelist = null;
	/**
	 * Single-choice list of the options, each Item holding its index, display label and value. The
	 * checked row is read back through getCheckedItemPositions in clearScreenAndGetAnswerValue.
	 */
	private void displayQtypeThreeUsingList() {

		choicelist = new ListView(this);
		list_choice_item = new ArrayList<Item>();//No I18N				
		Object[] obj = displayLabel.toArray();
		Object[] res_values = values.toArray();
		
		for(int i = 0; i < obj.length; i++){
			list_choice_item.add(new Item(i,(String)obj[i],(String)res_values[i]));
		}
		
		singleListAdapter = new SingleListAdapter(this,list_choice_item);
		
		choicelist.setAdapter(singleListAdapter);
		choicelist.setSelector(new ColorDrawable(0));
		choicelist.setItemsCanFocus(true);
		ColorDrawable dividercolor = new ColorDrawable(getResources().getColor(R.drawable.dividercolor));		
		choicelist.setDivider(dividercolor);
		choicelist.setDividerHeight(1);		
		choicelist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		choicelist.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
		choicelist.setCacheColorHint(0);
		choicelist.setVerticalFadingEdgeEnabled(false);
		layout.addView(choicelist);
	}

	/**
	 * Same list built for multiple choice. Every checked row's value is joined when the answer is
	 * read.
	 */
	private void displayQtypeFourUsingList() {

		choicelist = new ListView(this);
		list_choice_item = new ArrayList<Item>();//No I18N			
		
		Object[] obj = displayLabel.toArray();
		Object[] res_values = values.toArray();
		
		for(int i = 0; i < obj.length; i++){
			list_choice_item.add(new Item(i,(String)obj[i],(String)res_values[i]));
		}
		choiceAdapter = new ItemListAdapter(this,list_choice_item);
		
		choicelist.setAdapter(choiceAdapter);
		
		choicelist.setSelector(new ColorDrawable(0));
		choicelist.setItemsCanFocus(true);
		ColorDrawable dividercolor = new ColorDrawable(getResources().getColor(R.drawable.dividercolor));		
		choicelist.setDivider(dividercolor);
		choicelist.setDividerHeight(1);		
		choicelist.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		choicelist.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
		choicelist.setCacheColorHint(0);
		choicelist.setVerticalFadingEdgeEnabled(false);
		layout.addView(choicelist);
	}

	/**
	 * Builds displayLabel, one entry per value, from the label trimmed and with its first "%"
	 * removed; for example " 50% " becomes "50". Label must have at least as many entries as
	 * Value. listLength ends as the longest untrimmed label length.
	 */
	private void fillValueandLabel(List<String> Value, List<String> Label) {

		displayLabel = new ArrayList<String>();//No I18N
		listLength = 0;
		for (int i = 0; i < Value.size(); i++) {
			if (Label.get(i).length() > listLength) {
				listLength = Label.get(i).length();
			}
			if (Value.get(i).equals(Label.get(i))) {
				displayLabel.add(Label.get(i).trim().toString().replaceFirst(
						"%", ""));//No I18N
			} else {
				displayLabel.add(Label.get(i).trim().toString().replaceFirst(
						"%", ""));//No I18N
			}
		}
	}
	
	/**
	 * Reads the answer from the widget of the question still shown, chosen by qi's type, and
	 * empties the layout. It must run before a new question's widgets are added, because the date,
	 * time and amount branches read fields left by the previous view builders.
	 */
	private void clearScreenAndGetAnswerValue() {
		if (layout.getChildCount() > 0) {
			// An exact class match: only the free-text KFCEditText counts, and other widgets leave
			// answerValue as their own listeners set it.
			if(layout.getChildAt(0).getClass() == KFCEditText.class){
				answerValue = ((EditText) layout.getChildAt(0)).getText().toString();
			}
			layout.removeAllViews();
		}
		
		// Needs pickerview to have run for this question, since it reads the three date wheels.
		if(qi.getType() == QuestionTypes.DATE_TYPE){				
			String[] short_month = res.getStringArray(R.array.months_short_name);
			
			int selectedDay = dayWheel.getCurrentItem()+1;
			int selectedYear = yearWheel.getCurrentItem() + 1900;
			
			
			// Example: month item 2, day item 4 and year item 124 give short_month[2] + " 5th
			// 2024"; days 1, 21 and 31 take "st", 2 and 22 "nd", 3 and 23 "rd".
			String suffix = selectedDay % 10 == 1 && selectedDay != 11 ? "st" : selectedDay % 10 == 2 && selectedDay != 12 ? "nd"
					: selectedDay % 10 == 3 && selectedDay != 13 ? "rd" : "th";
			answerValue = short_month[monthWheel.getCurrentItem()] + " " + selectedDay + suffix + " " + selectedYear;
			

			
			Log.d("surveyClient", answerValue);
			layout.removeAllViews();
		} else if(QuestionTypes.AMOUNT_ENTER == qi.getType()){
			answerValue = edtextpounds.getText().toString();
			layout.removeAllViews();
		} else if(QuestionTypes.TIME_TYPE == qi.getType()){
			// The hour wheel holds 0..23 and its item index is the hour itself. Hours 0..11 take
			// ampm[0] and 12..23 take ampm[1], with the hour in 12-hour form: item 14, minute 5
			// gives "02:05 " + ampm[1], item 0 gives "12:..".
			if(pHr.getCurrentItem()<=11){
				// (hour + 11) % 12 + 1 maps 0..23 to 12,1..11,12,1..11; for example item 0 gives
				// 12 and item 13 gives 1.
				answerValue = paddingZero((pHr.getCurrentItem() + 11) % 12 + 1) + ":" + paddingZero(pMin.getCurrentItem()) + " " + ampm[0];
				Log.d(isImage, answerValue);
			}else{
				answerValue = paddingZero((pHr.getCurrentItem() + 11) % 12 + 1) + ":" + paddingZero(pMin.getCurrentItem()) + " " + ampm[1];
				Log.d(isImage, answerValue);
			}			
			layout.removeAllViews();
		}else if (QuestionTypes.SINGLE_CHOICE_LIST == qi.getType()
				|| QuestionTypes.MULTIPLE_CHOICE_LIST == qi.getType()) { // for choice lists
			// Checked positions come back in ascending order and unchecked entries are skipped.
			// Example: values "a","b","c" with rows 0 and 2 checked give "a,c"; nothing checked
			// gives "".
			StringBuffer sb = new StringBuffer();
			
			SparseBooleanArray checkedItems = choicelist.getCheckedItemPositions();
			
			 if (checkedItems != null) {
				boolean isFirstSelected = true;
				int checkedItemsCount = checkedItems.size();
				for (int i=0; i<checkedItemsCount; ++i) {
					int position = checkedItems.keyAt(i);
					boolean isChecked = checkedItems.valueAt(i);
					
					if (isChecked) {
						if (!isFirstSelected) {
							sb.append(",");
						}
						sb.append(list_choice_item.get(position).getValues());

						isFirstSelected = false;
					}
				}
				answerValue = sb.toString();
				layout.removeAllViews();
				
			} else {
				// Without checked-item info the answer and the layout are left as they are.
				Toast.makeText(this, "No selection info available", Toast.LENGTH_LONG).show();
			}
			
		} else if (QuestionTypes.MULTIPLE_CHOICE_LIST == qi.getType()) { //for ordered choice
						
			if (answerListQTypeFour.size() != 0) {
				if (1 == answerListQTypeFour.size()) {
					answerValue = answerListQTypeFour.get(0);
				} else {
					int count = 0;
					for (int i = 0; i < answerListQTypeFour.size(); i++) {						
						if (count == 0) {
							answerValue = answerListQTypeFour.get(i);
						} else {
							answerValue = answerValue + ","
									+ answerListQTypeFour.get(i);
						}  
						count++;
					}
				}
				
			}
		}
	}
	
	private ItemListAdapter choiceAdapter;
	private SingleListAdapter singleListAdapter;
	private List<Item> list_choice_item;
	private Uri mImageCaptureUri;
	private Bitmap bitmap;
	
	/**
	 * Replaces mImageCaptureUri with the content URI of the newest mini thumbnail in external
	 * storage, then shows that bitmap. A load failure shows a toast and logs it.
	 */
	public void grabImage(ImageView imageView) {
	    getContentResolver().notifyChange(mImageCaptureUri, null);
	    ContentResolver cr = getContentResolver();
	    mImageCaptureUri = getImagePath(mImageCaptureUri);
	    try
	    {
	        bitmap = android.provider.MediaStore.Images.Media
	        .getBitmap(cr, mImageCaptureUri);
	        imageToUpload.setImageBitmap(bitmap);
	    }
	    catch (Exception e)
	    {
	        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
	        Log.d(TAG, "Failed to load", e);
	    }
	}

	/**
	 * Points mImageCaptureUri at the newest video in external storage. Only the toast is inside
	 * the try, so a failing lookup throws before it.
	 */
	public void grabVideo() {
		Log.d("Grab Video", "Grab Video");
		mImageCaptureUri = getVideoUri();
		
		getContentResolver().notifyChange(mImageCaptureUri, null);
		Log.d("inside onActivityResult : ", mImageCaptureUri.toString());
	    try {
	        Toast.makeText(this, "Video Uploaded Click Next", Toast.LENGTH_SHORT).show();
	    }
	    catch (Exception e) {
	        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
	        Log.d(TAG, "Failed to load", e);
	    }
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		switch (requestCode) {	
		
		case (REQUEST_CODE) : {
			if (resultCode == RESULT_OK) {
				start.setText(res.getString(R.string.Next));
				// The scanner returns its text in the "SCAN_RESULT" extra; textView is null if no
				// barcode question was built.
				String contents = intent.getStringExtra("SCAN_RESULT");
				answerValue = contents;
				if(textView != null){
					textView.setText(res.getString(R.string.barcode_result)+": "+answerValue);
				}
			} else if (resultCode == RESULT_CANCELED) {	
				// Scan cancelled: ask for the barcode by hand
				showDialog(DIALOG_BARCODE_ENTRY);
			}
			break;
		}
		case PICK_FROM_CAMERA:
			
			if(resultCode == Activity.RESULT_OK){
				UploadDone = true;
				isImage = "YES";
				mImageCaptureUri = intent.getData();
				selectMedia.setVisibility(View.GONE);
				photo_Desc.setVisibility(View.VISIBLE);
				// The camera's small "data" bitmap is kept; it is the one compressed and uploaded
				// later.
				bitmapImage	= (Bitmap) intent.getExtras().get("data");
				imageToUpload.setImageBitmap(bitmapImage);		
	            
			} 
			else if(resultCode == Activity.RESULT_CANCELED){
				// A cancelled capture still sets "YES" and shows the earlier bitmap.
				isImage = "YES";
				if(UploadDone){
					UploadDone = true;
				}
				if(imageToUpload != null){
					imageToUpload.setImageBitmap(bitmapImage);
				}
			}		
			break;

		case PICK_FROM_GALLARY:
			if(resultCode == Activity.RESULT_OK){
				UploadDone = true;
				selectMedia.setVisibility(View.GONE);
				photo_Desc.setVisibility(View.VISIBLE);
				isImage = "Gallery";		
				try {
					mImageCaptureUri = intent.getData();
					// The full-size bitmap is shown first, then decodeFile replaces it with a
					// down-sampled copy from the file path. Upload still sends the file found
					// through getPath.
					gallaryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
					imageToUpload.setImageBitmap(gallaryBitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mImageCaptureUri = intent.getData();
				String filePath = getPath(mImageCaptureUri);
				decodeFile(filePath);
			}	
			else if(resultCode == Activity.RESULT_CANCELED){
				// A cancelled pick keeps what was chosen before.
				if(UploadDone){
					UploadDone = true;
				}
				if(imageToUpload != null){
					imageToUpload.setImageBitmap(bitmapImage);
					}
			}	
			break;			
						
		// Reads the recording path from VideoCapture.videoPath. isVideo makes the upload send that
		// path; the thumbnail is copied through an identity matrix.
		case PICK_VIDEO_FROM_CAMERA:
			if(resultCode == Activity.RESULT_OK){
				try {
					
					isVideo = true;
					isImage = "Not";
					UploadDone = true;
					selectMedia.setVisibility(View.GONE);
					Video_Desc.setVisibility(View.VISIBLE);
					 //Create a Bitmap
		            Bitmap bitmapt = android.media.ThumbnailUtils.createVideoThumbnail(VideoCapture.videoPath,android.provider.MediaStore.Video.Thumbnails.MINI_KIND); 	
		            //Create a new Matrix.
		            Matrix matrix = new Matrix();
		            bmThumbnail = Bitmap.createBitmap(bitmapt, 0, 0, bitmapt.getWidth(), bitmapt.getHeight(), matrix, true);
		            //Set the ImageView for video preview
		            videoview.setImageBitmap(bmThumbnail);    
		            System.out.println("VideoCapture.videoPath = " + VideoCapture.videoPath);
		            mImageCaptureUri=Uri.parse(VideoCapture.videoPath);
		            System.out.println("mImageCaptureUri = " + mImageCaptureUri);
				}
				catch (Exception e) {
                    e.printStackTrace();
                }
			}
			
			break;
			
		// A gallery video leaves isVideo false, so the upload's final branch sends the path from
		// getRealPathFromURI.
		case PICK_VIDEO_FROM_GALLARY:

				if(resultCode == Activity.RESULT_OK){
					isImage = "Not";
					UploadDone = true;
					selectMedia.setVisibility(View.GONE);
					Video_Desc.setVisibility(View.VISIBLE);					 
					 //Create a Bitmap
					mImageCaptureUri = intent.getData();
		            bmThumbnail = android.media.ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(mImageCaptureUri),android.provider.MediaStore.Video.Thumbnails.MICRO_KIND); 	
		            //Set the ImageView for video preview
		            videoview.setImageBitmap(bmThumbnail);		
			}else if(resultCode == Activity.RESULT_CANCELED){
				isImage = "Not";
				Log.d("Cancelled", "rPICK_Cancelled"+mImageCaptureUri);					
				if(videoview != null){
					try {

			            videoview.setImageBitmap(bmThumbnail);			            
					}catch (Exception e) {
	                    e.printStackTrace();
	                }
				}
			}
			break;			

		// Returning OK from the photo preview offers a retake, camera or gallery, with results
		// handled by the two photo cases above.
		case PICK_PREVIEW:
			if (resultCode == Activity.RESULT_OK) {
				ArrayAdapter<String> adapter = null;
				String[] mediaitems = res.getStringArray(R.array.media_photo);
				adapter = new ArrayAdapter<String>(this,
				 		        android.R.layout.select_dialog_item, mediaitems);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
 				builder.setTitle(res.getString(R.string.media_retake_photo));
 				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
 			 		    public void onClick(DialogInterface dialog, int item) {
 			 						if (item == 0) {
 										Intent intent = new Intent(
 												MediaStore.ACTION_IMAGE_CAPTURE);
 												// This new file name is only logged; the camera
 												// result handler replaces mImageCaptureUri with the
 												// intent's data.
 												mImageCaptureUri = Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(), "tmp_avatar_"
												+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
 												Log.d("PICK_FROM_GALLARY : ", mImageCaptureUri.toString() + "");

												try {
													startActivityForResult(intent,
															PICK_FROM_CAMERA);
												} catch (ActivityNotFoundException e) {
													e.printStackTrace();
												}
 			 						} else {
 			 							startActivityForResult(
 			 								new Intent(Intent.ACTION_PICK,
 			 									android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI),
 			 									PICK_FROM_GALLARY
 			 							);
 			 						}
 			 		}
 			 		}).setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
 			  		    public void onClick(DialogInterface dialog, int whichButton) {

 			  			}
 			  			});
					 		final AlertDialog Selectdialog = builder.create();
					 		Selectdialog.show();
			}
			break;
			
		case VIDEO_PREVIEW:
			switch (resultCode) {
                // Returning OK from the video preview offers to record or pick again, with the
                // same storage check as the first chooser.
                case Activity.RESULT_OK:
                	ArrayAdapter<String> adapter3 = null;
    				String[] alrtDialog = res.getStringArray(R.array.media_video);
                	adapter3 = new ArrayAdapter<String>(this,
        					android.R.layout.select_dialog_item, alrtDialog);
    				AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
    				builder3.setTitle(res.getString(R.string.media_retake_video));
    				builder3.setAdapter(adapter3, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog2, int item) {
    						try{
    						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    							if (item == 0){
    								Intent intent = new Intent(surveyClient.this,CaptureVideo.class);							
    								
    								startActivityForResult(intent, PICK_VIDEO_FROM_CAMERA);
    							} else {
    								Intent AttachVideo = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    								AttachVideo.setType("video/*");
    								startActivityForResult(AttachVideo, PICK_VIDEO_FROM_GALLARY);
    								
    							}}
    							else{
    								Utility.showConfirmationAlert(surveyClient.this, 0, R.string.no_sdcard,
    									R.string.okey, null);
    							}
    						}catch (Exception e){
    							e.printStackTrace();
    						}
    							
    					}
    				}).setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
    				  		    public void onClick(DialogInterface dialog, int whichButton) {
    				  			    dialog.dismiss();
    				  			}
    				  			});
    				final AlertDialog Selectdialog = builder3.create();
    				Selectdialog.show();
    				
                 	break;
                 // Result code 4 from the preview rebuilds the thumbnail and URI from
                 // VideoCapture.videoPath, just as a fresh camera video does.
                 case 4:
                	try {
						
						isVideo = true;
						isImage = "Not";
						UploadDone = true;
						selectMedia.setVisibility(View.GONE);
						Video_Desc.setVisibility(View.VISIBLE);
						 //Create a Bitmap
			            Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(VideoCapture.videoPath,android.provider.MediaStore.Video.Thumbnails.MINI_KIND); 		            
			            //Create a new Matrix.
			            Matrix matrix = new Matrix();
			            
			            bmThumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			            //Set the ImageView for video preview
			            videoview.setImageBitmap(bmThumbnail);
			            System.out.println("VideoCapture.videoPath = " + VideoCapture.videoPath);
			            mImageCaptureUri=Uri.parse(VideoCapture.videoPath);
			            System.out.println("mImageCaptureUri = " + mImageCaptureUri);
					}
					catch (Exception e) {
	                    e.printStackTrace();
	                }
                	break;
                 
                // Result code 11 shows the last thumbnail again and sets isImage to "Gallery".
                case 11:
                	Log.d("inside onActivityResult?is getting path after setting videoview : ", "ENTERED");
                	isImage = "Gallery";
					Log.d("Cancelled", "rPICK_Cancelled"+mImageCaptureUri);					
					if(mImageCaptureUri != null){
						try {

				            videoview.setImageBitmap(bmThumbnail);			            
						}catch (Exception e) {
		                    e.printStackTrace();
		                }
					}				
                 break;
                 default: {
 					// Backing out of the preview keeps the video as it was chosen.
 					Log.d("RESULTCODE ", "ENTERED");
 					Log.d("Cancelled", "rPICK_Cancelled"+mImageCaptureUri);					
 					if(mImageCaptureUri != null){
										}
 				}
              }

			break;
        }
	}
	
	/**
	 * Copies the GPS provider's last known fix into the coordinates and marks the location found;
	 * with no manager or no fix, nothing changes.
	 */
	protected void showCurrentGPSLocation() {
		if (locationManager != null) {
			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				latttude = location.getLatitude();
				longnitude = location.getLongitude();
				locationFound = true;
			}
		}
	}
	
	/**
	 * Same for the network provider's last fix; it is the fallback used by AsyncGPSTask.
	 */
	protected void showCurrentCellIDLocation() {
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			latttude = location.getLatitude();
			longnitude = location.getLongitude();
			locationFound = true;
		}
	}
	/**
	 * Returns the DATA column of the first row the URI resolves to, or null when the query gives
	 * no cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;

		String [] proj={MediaStore.Images.Media.DATA};

		Cursor cursor = managedQuery( contentUri,
				proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if(cursor != null ){
			 int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			 cursor.moveToFirst();
			 path = cursor.getString(column_index);
		}
		return path;
	}
	
	// Check 31 DAYS
	protected boolean checkNoof31Days(){
		// Index 0 is left at Java's default of 0, so the matched month items are 0,2,4,6,7,9,11:
		// January, March, May, July, August, October and December.
		boolean check = false;
		int[] noof31day = new int[7];
		noof31day[1] = 2;
		noof31day[2] = 4;
		noof31day[3] = 6;
		noof31day[4] = 7;
		noof31day[5] = 9;
		noof31day[6] = 11;
		for(int i = 0; i < noof31day.length; i++){
			if(monthWheel.getCurrentItem() == noof31day[i]){
				check = true;
				break;
			}
		}		
		return check;
	}

	// Check 30 Days
	protected boolean checkNoof30Days(){
		boolean check = false;
		// Month items 3,5,8,10: April, June, September and November.
		int[] noof30day = new int[4];
		noof30day[0] = 3;
		noof30day[1] = 5;
		noof30day[2] = 8;
		noof30day[3] = 10;
		for(int i = 0; i < noof30day.length; i++){
			if(monthWheel.getCurrentItem() == noof30day[i]){
				check = true;
				break;
			}
		}		
		return check;
	}
	
	// Leap year
	protected boolean checkLeapYear(){
		boolean leap = false;
		// Gregorian rule: 2024 is leap, 1900 is not (divisible by 100), and 2000 is (divisible by
		// 400).
		int years = yearWheel.getCurrentItem() + 1900;
		if (( ((years % 4 == 0) && !(years % 100 == 0)) || (years % 400 == 0) )){
			leap = true;
		}
		return leap;
	}
	
	/**
	 * Pads single digits for the time answer; 5 gives "05" and 12 gives "12".
	 */
	protected String paddingZero(int val){
		if(val < 10){
			return "0" + val;
		}else{
			return Integer.toString(val);			
		}
	}
	
	protected void moveToCurrentLocation() {
		// GeoPoint takes microdegrees; for example 51.5074 becomes 51507400 after truncation.
		p = new GeoPoint((int) (latttude * 1E6), (int) (longnitude * 1E6));
		mc.animateTo(p);
		mc.setZoom(17);
		mapView.invalidate();
		MapOverlay mapOverlay = new MapOverlay();
		List<Overlay> listOfOverlays = mapView.getOverlays();
		// Cleared first so only one marker stays on the map however often this runs.
		listOfOverlays.clear();
		listOfOverlays.add(mapOverlay);
		mapView.invalidate();
	}
	
	/**
	 * Draws the bubble bitmap with its top-left at the projected point, 50 px higher; the bitmap
	 * is decoded again on every draw.
	 */
	class MapOverlay extends Overlay {
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
		long when) {
		super.draw(canvas, mapView, shadow);
		Point screenPts = new Point();
		mapView.getProjection().toPixels(p, screenPts);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.bubble);
		canvas.drawBitmap(bmp, screenPts.x, screenPts.y - 50, null);
		return true;
		}
	}

	/**
	 * Required by MapActivity; no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Path of the newest video in external storage (highest _ID). An empty result makes getString
	 * fail.
	 */
	public String getVideoPath(){
		String[] largeFileProjection = { MediaStore.Video.VideoColumns._ID,
		        MediaStore.Video.VideoColumns.DATA };

		String largeFileSort = MediaStore.Video.VideoColumns._ID + " DESC";
		Cursor myCursor = this.managedQuery(
		        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
		        largeFileProjection, null, null, largeFileSort);
		myCursor.moveToFirst();
		String largeImagePath = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
		Log.d("PATH :  ", largeImagePath);
		return largeImagePath;
	}
	
	/**
	 * Same lookup as getRealPathFromURI: the DATA column of the first row, or null without a
	 * cursor.
	 */
	public String getPath(Uri uri) {
		String path = null; 
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if(cursor != null){
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}
	
	
	/**
	 * File path of the newest image in external storage; it stays "" if the lookup throws. The
	 * cursor is closed either way.
	 */
	public String getImgPath(Uri bmThumbnail){
	    	String largeImagePath="";

	    	String[] largeFileProjection = { MediaStore.Images.ImageColumns._ID,
	    											MediaStore.Images.ImageColumns.DATA };

	    	String largeFileSort = MediaStore.Images.ImageColumns._ID + " DESC";
	    	Cursor myCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                                                largeFileProjection,
	                                                null, 
	                                                null, 
	                                                largeFileSort);
			try {
				myCursor.moveToFirst();
				largeImagePath=myCursor.getString(myCursor.getColumnIndexOrThrow(
						MediaStore.Images.ImageColumns.DATA));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				myCursor.close();
			}
			
	    	Log.d("PATH :  ", largeImagePath);
			return largeImagePath;
		}
	
	/**
	 * Content URI of the newest mini-kind thumbnail. If the lookup throws, the ids stay 0 and the
	 * URI ends in "/0".
	 */
	public Uri getImagePath(Uri bmThumbnail){
		String[] largeFileProjection = { MediaStore.Images.Thumbnails._ID,
									MediaStore.Images.Thumbnails.IMAGE_ID,
											MediaStore.Images.Thumbnails.KIND,
											MediaStore.Images.Thumbnails.DATA};
		String selection = MediaStore.Images.Thumbnails.KIND + "=" +
				   MediaStore.Images.Thumbnails.MINI_KIND;
		String largeFileSort = MediaStore.Images.Thumbnails._ID + " DESC";
		Cursor myCursor = this
		.managedQuery(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				largeFileProjection, selection, null, largeFileSort);
		String thumbnailPath = "";
		long imageId = 0l;
		long thumbnailImageId = 0l;
		try {
			myCursor.moveToFirst();
			imageId = myCursor.getLong(myCursor
					.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
			thumbnailImageId = myCursor.getLong(myCursor
					.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));
			thumbnailPath = myCursor.getString(myCursor
					.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
		} catch (Exception e) {
		}

		Uri largeImageUri = Uri.withAppendedPath(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		String.valueOf(imageId));
		Uri uriThumbnailImage = Uri.withAppendedPath(
		MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
		String.valueOf(thumbnailImageId));
		Log.d("PATH :  ", thumbnailPath);
		return uriThumbnailImage;
	}
	
	/**
	 * Content URI of the newest video in external storage, built from its _ID; the cursor is
	 * closed even when reading fails.
	 */
	public Uri getVideoUri() {
		String[] largeFileProjection = { MediaStore.Video.VideoColumns._ID,
				MediaStore.Video.VideoColumns.DATA };

		String largeFileSort = MediaStore.Video.VideoColumns._ID + " DESC";
		Cursor myCursor = this.managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				largeFileProjection, null, null, largeFileSort);

		String largeImagePathID;
		try {
			myCursor.moveToFirst();
			largeImagePathID = myCursor
					.getString(myCursor
							.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
		} finally {
			myCursor.close();
		}

		Uri uriThumbnailImage = Uri
				.withAppendedPath(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(largeImagePathID));

		Log.d("PATH :  ", uriThumbnailImage.toString());
		return uriThumbnailImage;
	}
	
	/**
	 * Decodes the image once for its size only, then again with a power-of-two sample size so both
	 * sides fall below 1024. The result replaces bitmapImage and the preview.
	 */
	public void decodeFile(String filePath) {
		 
        // Decode image size
		bitmapImage = null;
		Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 1");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 2");
        Log.d("info filePath : ", "filePath : " + filePath);
        BitmapFactory.decodeFile(filePath, o);
        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 3");
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 4");
        // Example: 3000x2000 halves to 1500x1000 (still too wide), then to 750x500, so scale is 4.
        while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 6");
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 7");
        bitmapImage = BitmapFactory.decodeFile(filePath, o2);
        Log.d("info inside decodefile : ", "PIC FROM CAMERA inside decodefile 8");
        imageToUpload.setImageBitmap(bitmapImage);
    }
	
	/**
	 * True when the texts match ignoring case, or else when the types match, so any two questions
	 * of one type count as equal. Both questions and their texts must be non-null.
	 */
	public boolean isEquealQuestions(com.cymero.soap.QuestionInfo src, com.cymero.soap.QuestionInfo dest){
		boolean equal = false;
		if(src.getText().toString().equalsIgnoreCase(dest.getText().toString())){
			equal = true;
		}else if(src.getType() == dest.getType()){
			equal = true;
		}
		System.out.println("isEquealQuestions = " + equal);
		System.out.println("isEquealQuestions src= " + src.getText().toString());
		System.out.println("isEquealQuestions src= " + dest.getText().toString());
		
		return equal;
	}

	/**
	 * Shows the GPS dialog, waits for a fix, then sets the answer to the location label plus the
	 * coordinates and centres the map on them. displayMap must have set up the map first.
	 */
	private class AsyncGPSTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG3_KEY);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Poll the GPS fix; after 30 attempts fall back to the network location
			while (!locationFound) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.d(TAG, "InterruptedException");
				}
				// The count is checked before the increment: with a fresh counter the fallback
				// comes on the 32nd pass, after about 16 s of 500 ms sleeps.
				if (countAttepmt > 30) {
					showCurrentCellIDLocation();
					locationFound = true;
				}
				showCurrentGPSLocation();
				countAttepmt++;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (gpsPd.isShowing()) {
				gpsPd.dismiss();
			}
			answerValue = res.getString(R.string.survey_client_loc_text) + latttude + "," + longnitude;
			moveToCurrentLocation();
		}
	}
	
	/**
	 * Spinner listener: the selected position indexes values, and no selection resets the answer
	 * to " ".
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			answerValue = values.get(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			answerValue = " ";
		}
	}

	public class MultiChoiceSelectedListener implements AdapterView.OnItemSelectedListener {
		
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			answerValue = values.get(position);

		}

		public void onNothingSelected(AdapterView<?> parent) {
			answerValue = " ";
		}
	}
	
	/**
	 * Fetches the previous question. It reuses or re-creates the session, asks for the previous
	 * question, then rebuilds the screen the same way the Next task does.
	 */
	private class SurveyClientAsyncTaskBack extends
			AsyncTask<Void, Void, Integer> {

		private DBManager db;

		private int qType = 0;

		public SurveyClientAsyncTaskBack(Context context) {
			db = new DBManager(context);

		}

		protected Integer doInBackground(Void... params) {

			int soapResponse = 0;

			if (result == null) {
				db.openDB();
				try {

					// The stored password is MD5-hashed and upper-cased before the session
					// request. Any failure gives 1011 and leaves result null, so no question is
					// requested.
					result = soapStub
							.requestSessionID(db.getUserName(), SoapStub
									.convertintoMD5(db.getPassword())
									.toUpperCase(), " ", " ", surveyClient.this);
					System.out.println("sid = " + sid);
				} catch (final Exception e) {
					e.printStackTrace();
					soapResponse = 1011;
				} finally {
					db.closeDB();
				}

			}

			if (result != null) {
				
				sessionID = result.getSessionid();

				Log.d("surveyClient", "answerValue=" + answerValue);
				
				/*Back question from the server.*/
				try {
					qi = soapStub.getPreviousQuestion(sid, sessionID);
					Log.d("surveyClient", "PreviousQuestion=" + qi.getText()
							+"  PreviousQuestionType=" + qi.getType()
							+ "PreviousanswerValue =" + answerValue);
					// The answer is cleared before the error code is read, since the shown
					// question is being abandoned.
					answerValue = " ";
					// The error field starts with a numeric code before "|"; for example "0|..."
					// gives 0. A missing or non-numeric code throws and is treated as 1011.
					String r = qi.getError().split("\\|")[0];
					soapResponse = Integer.parseInt(r);
					if (soapResponse == 0) {
						qType = qi.getType();
					}
				} catch (Exception e) {
					e.printStackTrace();
					soapResponse = 1011;
				}

			}

			return soapResponse;
		}

		@Override
		protected void onPostExecute(Integer reponse) {
			super.onPostExecute(reponse);

			if (pd.isShowing()) {
				pd.dismiss();
			}
			// If no question arrived, qi is still the previous one, so Back's visibility follows
			// it.
			if (qi.isFirst()) {
				back.setVisibility(Button.GONE);
			} else {
				back.setVisibility(Button.VISIBLE);
			}
			switch (reponse) {
			case 0:
				values = new ArrayList<String>();// No I18N
				labels = new ArrayList<String>();// No I18N
				for (int i = 0; i < qi.getOptionCount(); i++) {
					values.add(qi.getOptions().getOptionInfo()[i].getValue());
					labels.add(qi.getOptions().getOptionInfo()[i].getLabel());
				}
				fillValueandLabel(values,labels);
				soaptext.setText(qi.getText().replace("%", ""));//No I18N
				geoLocation = " ";
				answerValue = " ";
				switch (qType) {
				case QuestionTypes.FREE_TEXT:
					displayQtypeOne();
					break;
					
				case QuestionTypes.SINGLE_CHOICE_LIST:
					displayQtypeThreeUsingList();
					break;
					
				case QuestionTypes.SLIDER_QUESTION:
					displayQtypeThreeUsingSeekBar();
					break;
					
				case QuestionTypes.MULTIPLE_CHOICE_LIST:
					displayQtypeFourUsingList();
					break;
					
				// Type 8 is also shown as a free-text box.
				case 8:
					displayQtypeOne();
					break;
					
				case QuestionTypes.DISPLAY_MAP:
					displayMap();
					break;
			
				case QuestionTypes.BARCODE:
					addTextBox();
					break;
				
				case QuestionTypes.EXIT:
					start.setText(res.getString(R.string.Exit));
					break;
					
				case QuestionTypes.DATE_TYPE:
					pickerview();
					break;
					
				case QuestionTypes.MEDIA_TYPE:
					displayMediaUpload();
					break;
					
				case QuestionTypes.AMOUNT_ENTER:
					PoundPence();
					break;	
					
				case QuestionTypes.TIME_TYPE:
					Timepickerview();
					break;
				}
				break;
			// 708 and 1011 drop the session and run Back again through onClick(back). This repeats
			// with every such response.
			case 708:
				result = null;
				onClick(back);
				break;

			case 1011: // Connectivity Problem Mssg
				result = null;
				onClick(back);
				break;

			case 5546:
				Toast.makeText(surveyClient.this,
						res.getString(
								R.string.survey_client_Invalid_Response),
						Toast.LENGTH_SHORT).show();
				break;

			case 5592:
				Toast.makeText(surveyClient.this,
						res.getString(R.string.survey_client_Survey_not_Found),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}// onPostExecute
	}// SurveyClientAsyncTaskBack

	/**
	 * Sends the current answer and fetches the next question. It first gets a session if needed
	 * and uploads pending media, whose id becomes the answer.
	 */
	private class SurveyClientAsyncTaskNext extends
			AsyncTask<Void, Void, Integer> {

		private DBManager db;

		private int qType = 0;

		public SurveyClientAsyncTaskNext(Context context, String mode) {
			db = new DBManager(context);
		}

		/**
		 * The dialog is skipped while refreshing because the first attempt's dialog is still up.
		 */
		protected void onPreExecute() {
			if (!refreshing) { 
				showDialog(DIALOG2_KEY);
			}
		}

		protected Integer doInBackground(Void... params) {
			int soapResponse = 0;
			if (result == null) {
				db.openDB();
				try {
					result = soapStub
							.requestSessionID(db.getUserName(), SoapStub
									.convertintoMD5(db.getPassword())
									.toUpperCase(), " ", " ", surveyClient.this);
					Log.d("TAg", "  "+sid);
				} catch (Exception e) {
					e.printStackTrace();
					soapResponse = 1011;
				} finally {
					db.closeDB();
				}
			}
			
			/* To upload the photo or video to server */
			
				if(qi.getType() == QuestionTypes.MEDIA_TYPE && result != null){
				if(UploadDone){ 
					String caption = photo_caption.getText().toString();
					String resposeWithMediaid = "";
					// The branch is picked from the last media result: camera photo, gallery
					// photo, recorded video, else gallery video.
					if(isImage == "YES"){
						System.out.println("Image***************");
						// The camera hands the photo back as the "data" bitmap; that is what goes up.
						File shot = new File(getCacheDir(), "photo.jpg");
						try (FileOutputStream out = new FileOutputStream(shot)) {
							bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} catch (IOException e) {
							e.printStackTrace();
						}
						resposeWithMediaid = soapStub.mediaUpload(result.getSessionid(),shot.getPath(),sid);
					}else if(isImage == "Gallery"){
						System.out.println("Gallery***************");
						resposeWithMediaid = soapStub.mediaUpload(result.getSessionid(),getPath(mImageCaptureUri),sid);
					}else if(isVideo){
						System.out.println("isVideo***************");
						caption = video_caption.getText().toString();
						resposeWithMediaid = soapStub.mediaUpload(result.getSessionid(),VideoCapture.videoPath,sid);
						isVideo = false;
					}else{
						System.out.println("isVideo else***************");
						caption = video_caption.getText().toString();
						resposeWithMediaid = soapStub.mediaUpload(result.getSessionid(),getRealPathFromURI(mImageCaptureUri),sid);
					}					
					try{						
						// The upload reply is "code|mediaId". Code 786 only logs and leaves the
						// answer unchanged. Otherwise the answer becomes mediaId|caption; for
						// example "0|1234" with caption "porch" gives "1234|porch". Parse failures
						// show an error toast on the UI thread.
						if(786 == Integer.parseInt(resposeWithMediaid.split("\\|")[0])){
							Log.d("surveyClient","Invalid");
						}else{
							answerValue = resposeWithMediaid.split("\\|")[1]+"|"+caption;
							Log.d("surveyClient", answerValue);
						}
					}catch(Exception e){
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Utility.toastMessage(getApplicationContext(), R.string.error);
							}
						});
					}
				}else{
					// With no media chosen, "check" is sent as the answer.
					answerValue = "check";
				}
			
			}
			
			if (result != null) { 
				sessionID = result.getSessionid();
				
				Log.d("surveyClient", "answerValue=" + answerValue);
				Log.d("surveyClient", "previousAnswerValue="+ previousAnswerValue);
				
				/*Next question from the server.*/
					try {
						// answerValue is the answer to the question currently shown and myLocation
						// is the latest network fix. It is kept until a new question is shown
						// (onPostExecute resets it), so a 708 or 1011 retry sends it again.
						qi = soapStub.getQuestion(sid, sessionID, answerValue, myLocation);
						System.out.println("NEXTQuestion=" + qi.getText()
								+ "  NEXTQuestionType=" + qi.getType()
								+ " NEXTanswerValue = " + answerValue +" myLocation = " + myLocation);
						// Same code parsing as the Back task: a non-zero code leaves qType at 0,
						// and nothing is rebuilt.
						String r = qi.getError().split("\\|")[0];
						soapResponse = Integer.parseInt(r);
						if (soapResponse == 0) {
							qType = qi.getType();
						}
					} catch (Exception e) {
						e.printStackTrace();
						soapResponse = 1011; 
					}
				}
			return soapResponse;
		}

		@Override
		protected void onPostExecute(Integer reponse) {
			super.onPostExecute(reponse);
			System.out.println("Response Code = " + reponse);
			
			if (qi.isFirst()) {
				back.setVisibility(Button.GONE);
			} else {
				back.setVisibility(Button.VISIBLE);
			}
			switch (reponse) {
			case 0:
				// A successful answer ends the retry cycle.
				if (refreshing) {
					refreshing = false;
				}
				values = new ArrayList<String>();//No I18N
				labels = new ArrayList<String>();//No I18N
				for (int i = 0; i < qi.getOptionCount(); i++) {
					values.add(qi.getOptions().getOptionInfo()[i].getValue());
					labels.add(qi.getOptions().getOptionInfo()[i].getLabel());
				}
				fillValueandLabel(values,labels);

				soaptext.setText(qi.getText().replace("%", ""));//No I18N
				
				geoLocation = " ";
				answerValue = " ";
				switch (qType) {
				case QuestionTypes.FREE_TEXT:
					displayQtypeOne();
					break;
					
				case QuestionTypes.SINGLE_CHOICE_LIST:
					displayQtypeThreeUsingList();
					break;
					
				case QuestionTypes.SLIDER_QUESTION:
					displayQtypeThreeUsingSeekBar();
					break;
					
				case QuestionTypes.MULTIPLE_CHOICE_LIST:
					displayQtypeFourUsingList();
					break;
					
				case 8:
					displayQtypeOne();
					break;
					
				case QuestionTypes.DISPLAY_MAP:
					displayMap();
					break;
					
				case QuestionTypes.BARCODE:
					addTextBox();
					break;
					
				// On the exit question Back is hidden, and the start button finishes the screen.
				case QuestionTypes.EXIT:
					back.setVisibility(Button.GONE);
					start.setText(res.getString(R.string.Exit));
					break;
					
				case QuestionTypes.DATE_TYPE:
					pickerview();
					break;

				case QuestionTypes.MEDIA_TYPE:
					displayMediaUpload();
					break;
					
				case QuestionTypes.AMOUNT_ENTER:
					PoundPence();
					break;
					
				case QuestionTypes.TIME_TYPE:
					Timepickerview();
					break;
				}
				break;

			// 708 and 1011 drop the session and resend the current answer once via handleRefresh;
			// if that fails as well, the connection problem is shown.
			case 708:
			case 1011: // Connectivity Problem Mssg
				if (refreshing) {
					refreshing = false;
					Utility.toastMessage(surveyClient.this, R.string.InterNet_Problem);
				} else {
					handleRefresh();
				}
				break;
			case 5546:
				Toast.makeText(surveyClient.this,
						res.getString(
								R.string.survey_client_Invalid_Response),
						Toast.LENGTH_SHORT).show();
				break;

			case 5592:
				Toast.makeText(surveyClient.this,
						res.getString(
								R.string.survey_client_Survey_not_Found),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Dismissed once a question was received (case 0 clears refreshing) or the retry
			// failed; while a 708 or 1011 is retried the dialog stays up.
			if (pd.isShowing() && !refreshing) {
				pd.dismiss();
			}
			// Re-enables Next, which onClick left disabled for the whole request.
			start.setEnabled(true);
		}// onPostExecute
	}// class SurveyClientAsyncTaskNext

}// surveyClient
