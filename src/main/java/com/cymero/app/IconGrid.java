/*
 * Home screen that shows a five-icon grid, each icon opening another screen, and runs a sync or a
 * sign-out on a background task while a progress dialog is up. onCreate reads the logged flag from
 * DBManager and, when it is "false", shows the sign-in success dialog and starts a sync at once.
 * The options menu starts a sync or sign-out through IconGridAsyncTask, or opens help. The task
 * runs syncProcess or clears stored user data off the UI thread, then dismisses pd, which
 * onCreateDialog set for whichever dialog was shown, and either toasts the result or opens
 * sign-in. Each resume asks the user to enable location when GPS or network location is off.
 */
package com.cymero.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.database.userData;
import com.cymero.soap.GetProfileResult;
import com.cymero.soap.SoapStub;
import com.cymero.ui.sync.SyncManager;

public class IconGrid extends GPSActivity implements SlidingDrawer.OnDrawerOpenListener{
	
	public static final String DEFAULT_PAGE = "index.html";
	/**
	 * Matched in onActivityResult, where a successful result carries the scan text in the
	 * "SCAN_RESULT" extra.
	 */
	public final static int REQUEST_CODE = 195543262;

	private GridView g;
	/**
	 * Holds the last dialog built by onCreateDialog; onPostExecute dismisses it, so each task is
	 * started right after its showDialog call.
	 */
	private ProgressDialog pd = null;
	private SlidingDrawer drawer = null;
	
	private String sessionId = null;
	private DBManager db = null;
	private Resources res = null;
	private LinearLayout notificationLayout;
	private LayoutInflater inflater;
	protected LocationManager locationManager = null;

	/**
	 * Ids given to showDialog; onCreateDialog builds one progress dialog for each of the three.
	 */
	private final static int DIALOG1_KEY = 0;
	private final static int DIALOG2_KEY = 1;
	private final static int DIALOG3_KEY = 2;
	
	/**
	 * Static, so it outlives this activity; onCreate sets it and syncProcess recomputes it from
	 * the logged flag before passing it to SyncManager.
	 */
	private static boolean	firstTime = false;
	
	/**
	 * Grid titles indexed by grid position; getView reads entries 0 to 4, so the array needs at
	 * least five.
	 */
	private String[] mtitle = null;
	/**
	 * Menu item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int sync_id = 4;
	private static final int help_ID = 5;	
	private static final int power_ID = 3;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_grid);	
		
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		res = getResources();
		drawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		notificationLayout = (LinearLayout) findViewById(R.id.contentLayout);
		mtitle = res.getStringArray(R.array.Icon_Grid_Icon_Names);
		g = (GridView) findViewById(R.id.icon_grid_myGrid);
		drawer.setOnDrawerOpenListener(this);
		g.setAdapter(new ImageAdapter(this));
		
		db = new DBManager(this);
		// A logged value of "false" marks the first visit after sign-in, which gets the full first
		// sync.
		boolean firstSync = db.getisLogged().equals("false");
		// The database is closed before the sync starts: syncProcess opens it again itself on the
		// background thread, and shares this DBManager.
		db.closeDB();
		if(firstSync)
		{
			// DIALOG3 is the titled success dialog; the task started next dismisses it through pd.
			showDialog(DIALOG3_KEY);
			new IconGridAsyncTask(this,"Sync").execute();
			firstTime = true;
		}
		notificationLayout.setClickable(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		// Runs on every resume, so the prompt comes back each time the user returns with a
		// provider still off.
		enableGPS();
		super.onResume();
	}

	private void enableGPS()
	{
		LocationManager loc = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Both GPS and network location must be on to skip the prompt; either one off shows it.
		if(!loc.isProviderEnabled(LocationManager.GPS_PROVIDER) || !loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			//Click listener to select Yes or NO button
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// Creating an intent to launch the GPS settings
						Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(myIntent);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final View view = inflater.inflate(R.layout.gps_dialog,null);
			// Not cancelable, so the user has to choose: Yes opens the system location settings,
			// No only closes the dialog.
			builder.setView(view).setPositiveButton(R.string.Yes, dialogClickListener)
			.setNegativeButton(R.string.No, dialogClickListener).setCancelable(false).show();
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				Toast toast  = Toast.makeText(getApplicationContext(), res.getString(R.string.barcode_scan_result)+contents,Toast.LENGTH_LONG);
				// The toast is centred and its default offsets halved.
				toast.setGravity(Gravity.CENTER,toast.getXOffset()/2, toast.getYOffset()/2);
				toast.show();
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan rebuilds the grid with a fresh adapter.
				g.setAdapter(new ImageAdapter(this));
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Every case makes a new ProgressDialog and stores it in pd; its key listener consumes
		// BACK, so only the task can close it.
		switch (id) 
			{ 
				case DIALOG1_KEY:
						pd = new ProgressDialog(this); 
						pd.setMessage(res.getString(R.string.Icon_Grid_Icon_Sync_Msg)); 
						pd.setIndeterminate(true);
						pd.setCancelable(true);
						pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
							
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									return true;
								}
								return false; 
							}
						});
						return pd; 
						
				case DIALOG2_KEY:
						pd = new ProgressDialog(this); 
						pd.setMessage(res.getString((R.string.Signing_out))); 
						pd.setIndeterminate(true);
						pd.setCancelable(true);
						pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
							
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									return true;
								}
								return false; 
							}
						});
						return pd; 	
						
				case DIALOG3_KEY:
					pd = new ProgressDialog(this); 
					pd.setTitle(res.getString((R.string.login_success))); 
					pd.setIcon(R.drawable.kfc_icon);
					pd.setMessage(res.getString(R.string.Icon_Grid_Icon_Sync_Msg)); 
					pd.setIndeterminate(true);
					pd.setCancelable(true);
					pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								return true;
							}
							return false; 
						}
					});
					return pd; 					
			} 
		// Ids other than the three keys get no dialog.
		return null; 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0,power_ID,0,R.string.menu_log_out).setIcon(android.R.drawable.ic_lock_power_off);
		menu.add(0,sync_id,0,R.string.menu_sync_id).setIcon(android.R.drawable.ic_popup_sync);
		menu.add(0,help_ID,0,R.string.menu_help_id).setIcon(android.R.drawable.ic_menu_help);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other id falls to the superclass result.
		boolean result=true;
		
		switch(item.getItemId()){
		case sync_id:
			showDialog(DIALOG1_KEY);
			new IconGridAsyncTask(this,"Sync").execute();
			break;
			
		case power_ID:
			showDialog(DIALOG2_KEY);
			new IconGridAsyncTask(this,"PowerOff").execute();			
            break;
            
		case help_ID:
			Intent intent = new Intent(this, HelpPage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
			break;
			
			default:
				result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	/**
	 * Maps each position from 0 to 4 to an icon, a title from mtitle and the screen its click
	 * opens.
	 */
	public class ImageAdapter extends BaseAdapter 
	{ 
		private Context mContext;

		//Keeps reference to grid images 
		private Integer[] mThumbIds = {
				R.drawable.artists_profile_button,
				R.drawable.artists_surveys_button,
				R.drawable.artists_geolocation_button,
				R.drawable.artists_preferences_button,
				R.drawable.artists_results_icon
			};

		public ImageAdapter(Context c) 
		{ 
				mContext = c; 
		} 

		public int getCount() { 
				return mThumbIds.length; 
		} 

		/**
		 * Items carry no data; both item and id are just the position.
		 */
		public Object getItem(int position) { 
				return position; 
		} 

		public long getItemId(int position) { 
				return position; 
		} 

		public View getView(final int position, View convertView, ViewGroup parent) 
		{			
			//Return only new view if convertView is null, otherwise return convertView. 
			View v=convertView; 

			// A view is inflated only when none is recycled; either way it gets this position's
			// image, title and click target.
			if (convertView==null) 
			{ 		
				//Returns a new View holding an imageview and textview 
				v=LayoutInflater.from(mContext).inflate(R.layout.home_screen_grid, null); 
			} 
				ImageView imageView=(ImageView)v.findViewById(R.id.homescreengrid_img); 
				imageView.setScaleType(ImageView.ScaleType.CENTER); 

				//Set image 
				try 
				{ 
					// If setting the image throws, the trace is printed and the cell is shown
					// without its icon.
					imageView.setImageResource(mThumbIds[position]); 
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				} 

				//Set text 
				TextView title=(TextView)v.findViewById(R.id.homescreengrid_title); 
				title.setText(mtitle[position]); 
				title.setGravity(Gravity.CENTER);
				//Handle image Onclick
				imageView.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) 
					{		
						Log.d( "onClick" , "position ["+position +"]" );
						
						switch(position)				
						{
						case 0:
							Intent myIntent = new Intent(getApplicationContext(), ProfileScreen.class);
							startActivity(myIntent);
							break;

						case 1:
							myIntent = new Intent(getApplicationContext(), 	SurveyTabsNew.class);
							startActivity(myIntent);
							break;

						case 2:
							
							myIntent = new Intent(getApplicationContext(), GoogleMapActivity.class);
							startActivity(myIntent);
							break;

						case 3:
							myIntent = new Intent(getApplicationContext(), ChangePassword.class);
							startActivity(myIntent);
							break;
						case 4:
							myIntent = new Intent(getApplicationContext(), SurveyResults.class);
							// Marks that the results screen was opened from this grid.
							myIntent.putExtra("isFromHome", true);
							startActivity(myIntent);
							break;
					
						default:
							myIntent = new Intent(getApplicationContext(), FutureFeature.class);
							startActivity(myIntent);
							break;
						}
					}
				});
			return v; 
		} 		
	}

	/**
	 * Runs on the task's background thread and returns the text the task toasts. It uses the
	 * shared db and sessionId, so it relies on onCreate having closed db first.
	 */
	private String syncProcess() {	
		
		// Returned unchanged when the profile fetch or the sync throws.
		String updateMessage = res.getString(R.string.InterNet_Problem);
		SoapStub soapStub = SoapStub.getInstance();

		db.openDB();
		if(db.getisLogged().equals("false"))
		{
			firstTime = true;
		}
		else
		{
			firstTime = false;
		}
			
		
		// The session id comes from shared preferences, not the database.
		sessionId = AppSharedPreference.getSessionId(IconGrid.this);
		// On a first sync the server profile is merged with the locally stored login fields into
		// one row, with "true" at index 13, the position PowerOff sets to "false".
		if(firstTime)
		{
			GetProfileResult getPR = null;
			try 
			{
				getPR = soapStub.GetProfile(sessionId);
			}
			catch (Exception e) {return	updateMessage;}

			userData[] ud = new userData[1];
			String[] udValues =
			{
					db.getPanelID(),getPR.getFirstName(),getPR.getLastName(), db.getUserName(),
					db.getPassword(),db.getMobileNumber(),db.getMobileModel (), getPR.getDob(),
					getPR.getMaritalStatus(),getPR.getAddress1(),getPR.getAddress2(),getPR.getPostalCode(),
					getPR.getEmail(),"true"," "
			};
			ud[0] = new userData(udValues);
			db.updateUserDataTable(ud);
		}
		// Closed before SyncManager runs, which receives this activity as both its context and its
		// last argument.
		db.closeDB();
		
		SyncManager syncManager = new SyncManager(sessionId,IconGrid.this,firstTime,IconGrid.this);
		try{                            
			syncManager.startSyncProcess();
		}
		catch (Exception e) { syncManager.closeDB();return updateMessage;}
		updateMessage = syncManager.getSyncResult();
		// The sync time is stored only after startSyncProcess returned without throwing.
		syncManager.updateSyncTimeintoDB();
		
		// A result of a single space means nothing new arrived; any other text gives the updates
		// message, so the raw result is never shown.
		if(updateMessage.equals(" ")){
			updateMessage = res.getString(R.string.Icon_Grid_Icon_noUpdates);
		}
		else{
			updateMessage = res.getString(R.string.Icon_Grid_survey_Updates);
		}
		return updateMessage;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{
		// Stays false when BACK only closes the open drawer; it is true once the exit dialog is
		// shown.
		boolean b=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(drawer.isOpened())
			{			
				drawer.animateClose();
			}
			else
			{				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);	
				alertbox.setTitle(res.getString(R.string.app_name));
				alertbox.setMessage(res.getString(R.string.app_exit));
				alertbox.setIcon(R.drawable.kfc_icon);
				alertbox.setPositiveButton(res.getString(R.string.Yes), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// exit moves the task to the background and does not finish the activity.
						exit();
					}
				});
				alertbox.setNeutralButton(res.getString(R.string.No), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alertbox.show();
				b= true;
			}
		}
		else
			b=super.onKeyDown(keyCode, event);
		return b;
	}
	/**
	 * Runs one mode per instance: "Sync" or "PowerOff"; any other mode returns "" and
	 * onPostExecute then shows nothing.
	 */
	private class IconGridAsyncTask extends AsyncTask<Void,Void,String>
	{
		private Context context;
		private String mode = "";
		                  
		public IconGridAsyncTask(Context context,String syncMode)
		{
			mode  = syncMode;
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			// Sign-out writes a 15-field row whose only set value is "false" at index 13, clears
			// the preferences and deletes the category, survey, campaign and reward data.
			if(mode.equals("PowerOff")){
				DBManager db = new DBManager(context);
				userData[] ud = new userData[1];
				String[] udValues = new String[15];
				udValues[13] = "false";
				ud[0] = new userData(udValues);
				AppSharedPreference.clearPrefernces(IconGrid.this);
				db.updateUserDataTable(ud);
				db.deleteCatTableData();
				db.deleteCatSurTableData();
				db.deleteCampaigneSurTableData();
				db.deleteRewaRDTable();
				db.closeDB();
				return "PowerOff";
			}
			else if(mode.equals("Sync")){
				
				return syncProcess();
			}
			else
				return "";
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so it may touch pd, start activities and show toasts.
			super.onPostExecute(result);	
			
			// pd is dismissed in every mode. "PowerOff" opens sign-in; a sync shows its result.
			if(pd.isShowing()){
				pd.dismiss();
			}
			if(result.equals("start"))
			{
			}
			else if(result.equals("stop"))
			{
				
			}
			else if(result.equals("PowerOff"))
			{
				Intent myIntent1 = new Intent(getApplicationContext(), SigninScreen.class);
				startActivity(myIntent1);
				// Finishing removes this screen so BACK from sign-in cannot return to it.
				finish();
			}
			else if(!result.equals(""))
			{
				// Reached by the sync messages from syncProcess.
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onDrawerOpened() {
		
	}
	private void exit()
	{
		// true moves the task back even when this is not its root activity.
		moveTaskToBack(true);
	}

}
