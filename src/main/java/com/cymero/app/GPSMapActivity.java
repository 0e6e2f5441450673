/*
 * Shows a map page in a WebView whose URL and coordinates arrive by broadcast from
 * LocationService. onStart checks the connection type and either toasts that there is no internet
 * or shows a progress dialog (a wait message on Wi-Fi, a no-Wi-Fi message on mobile). onResume
 * starts the service and registers the receiver, and onPause undoes both in reverse order. Each
 * broadcast reaches updateUI, which stores the coordinates, loads the URL and dismisses the
 * dialog; the options menu item later shows the stored coordinates.
 */
package com.cymero.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.cymero.utility.Utility;

public class GPSMapActivity extends Activity{
	
	/**
	 * Id of the only options menu item; onCreateOptionsMenu adds it and onOptionsItemSelected
	 * matches it.
	 */
	private static final int UserLocation_ID = Menu.FIRST;
	private Intent intent 		= null;	
	private String TAG			= "GPSMapActivity";
	private WebView webView	  	= null;
	/**
	 * lat and lon keep the strings from the last broadcast and stay null until the first one
	 * arrives, which onOptionsItemSelected checks.
	 */
	private String lon		 	= null;
	private String lat			= null;
	/**
	 * Holds the dialog made in onCreateDialog so that updateUI can dismiss it once a map URL has
	 * been loaded.
	 */
	private ProgressDialog pd 	= null;
	/**
	 * Set in onStart; onCreateDialog and both menu methods read it, so they depend on onStart
	 * having run first.
	 */
	private Resources res 		= null;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpsmapview);
		 
		
		webView = (WebView)findViewById(R.id.mapView);
		
		// One intent serves both onResume and onPause; only its action changes between
		// START_SERVICE and STOP_SERVICE.
		intent = new Intent(this.getApplicationContext(), LocationService.class);
			 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		String ConnectionType = Utility.internetConnectionType(this.getApplicationContext());
		// Must be assigned before showDialog below, because onCreateDialog reads the dialog
		// messages through res.
		res = getResources(); 
		
		// Three separate checks: if the type matches none of NONE, MOBILE or WIFI, no toast and no
		// dialog appear.
		if(ConnectionType.equals(Utility.NONE))
		{
			Toast toastMessage = Toast.makeText(this.getApplicationContext(), 
								 res.getString(R.string.GPS_Map_Activity_NoInternet), 
											   Toast.LENGTH_LONG);
			
			// Keeps the toast centred and halves its default offsets.
			toastMessage.setGravity(Gravity.CENTER, toastMessage.getXOffset()/2, toastMessage.getYOffset()/2);
			toastMessage.show();
		}
		
		/*INTERNET_CONNECTION_TYPE_MOBILE*/
		if(ConnectionType.equals(Utility.MOBILE))
		{
			// Mobile data gets the dialog whose message is the no-Wi-Fi string.
			showDialog(DIALOG2_KEY);
		}
		
		/*INTERNET_CONNECTION_TYPE_WIFI*/
		if(ConnectionType.equals(Utility.WIFI))
		{
			showDialog(DIALOG1_KEY);
		}	
		
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
			
		/* START Location service*/
		intent.setAction("START_SERVICE");
		startService(intent);
		// The broadcast permission limits delivery to senders holding LocationService.PERMISSION;
		// each call is paired with the unregisterReceiver in onPause.
		registerReceiver(broadcastReceiver, new IntentFilter("com.onepoint.getLocation"), LocationService.PERMISSION, null);
			     
	} 
	
	/**
	 * In on Pause we have stopped location service
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The receiver goes first so no update reaches updateUI after the service is told to stop.
		unregisterReceiver(broadcastReceiver);
		intent.setAction("STOP_SERVICE");
		stopService(intent);
	}
	
	

	/* Update Screen with the details */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
		}
	};

	
	/** Update the New screen with the New Location **/
	private void updateUI(Intent intent) {
		// The extra keys "mapUrl", "lat" and "long" must match what the broadcast sender puts in.
		String mapUrl = intent.getStringExtra("mapUrl");
		lat = intent.getStringExtra("lat");
		lon = intent.getStringExtra("long");
		
		
		Log.d(TAG,"mapUrl="+mapUrl+" lat="+lat); 
			
	    webView.getSettings().setJavaScriptEnabled(true);
	    try{
	    	webView.loadUrl(mapUrl);
		}catch(Exception e){
			// Only this exact exception message produces the internet-problem toast; any other
			// failure is only logged.
			if(e.getMessage().equals("Network unreachable"))
			{
				Toast toastMessage = Toast.makeText(getApplicationContext(), 
												    res.getString(R.string.InterNet_Problem), 
												    Toast.LENGTH_SHORT);
				toastMessage.setGravity(Gravity.CENTER, toastMessage.getXOffset()/2, toastMessage.getYOffset()/2);
				toastMessage.show();
			}
			Log.d(TAG,"webView exception:"+e.getMessage());
		}
	    
		// pd is still null when no dialog was shown, for example when there was no connection at
		// all.
		if (pd != null) {
			pd.dismiss();
		}	
	}

	final private static int DIALOG1_KEY = 0;
	final private static int DIALOG2_KEY = 1;
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		
		switch (id) {
		case DIALOG1_KEY:
				// The activity caches the dialog it gets for each id, so this runs at most once
				// per id and pd refers to the one created last.
				pd = new ProgressDialog(this);
				pd.setMessage(res.getString(R.string.auth_screen_wait_Msg));
				pd.setIndeterminate(true);
				pd.setCancelable(true);  
				dialog = pd;
				break;
		case DIALOG2_KEY:  
				pd = new ProgressDialog(this);
				pd.setMessage(res.getString(R.string.GPS_Map_Activity_NoWifi));
				pd.setIndeterminate(true);
				pd.setCancelable(true);  
				dialog = pd;
				break;
		default:
				break;
		}
	
		
		
		
		return dialog;
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		switch (item.getItemId()) {
		case UserLocation_ID:
			// Before any broadcast there are no coordinates, so the item does nothing but still
			// reports the event as handled.
			if (lat == null) break;
			// Shows only the first ten characters of each coordinate string.
			Toast toastMessage = Toast.makeText(this.getApplicationContext(),
												res.getString(R.string.survey_client_loc_text)+"\n"+lat.substring(0,10)+","+lon.substring(0,10), 
												Toast.LENGTH_SHORT);
			
			toastMessage.setGravity(Gravity.CENTER, toastMessage.getXOffset()/2, toastMessage.getYOffset()/2);
			toastMessage.show();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		
		}
	
		return result;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, UserLocation_ID, Menu.NONE,  res.getString(R.string.GPS_Map_Activity_MyGPSLocation)) 
		.setIcon(android.R.drawable.ic_dialog_map);
		return true;	
    }
}
