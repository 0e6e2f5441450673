/*
 * Centres a Google MapView on the device's position and marks it with a bubble bitmap. onCreate
 * registers GPSLocationListener for GPS updates and, when connected, starts AsyncGPSTask behind a
 * non-cancelable dialog. The task polls the last known GPS location every 500 ms and falls back to
 * the network provider after 31 failed polls. onPostExecute then calls moveToCurrentLocation,
 * which builds p from latttude and longnitude and installs MapOverlay to draw it. The flag
 * locationFound and the coordinate fields are written by the background thread and read on the UI
 * thread.
 */
package com.cymero.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.cymero.utility.Utility;

import java.util.List;

public class GoogleMapActivity extends MapActivity {

	MapView mapView;
	MapController mc;
	GeoPoint p;
	private boolean locationFound 		= false;
	private ProgressDialog gpsPd 		= null;
	private String TAG 					= "GoogleMapActivity";
	private Resources res 				= null;
	/**
	 * Static, so it is shared by every instance of the activity; onCreate resets it to 0 before
	 * each search.
	 */
	private static int countAttepmt 	= 0;
	private Button home;
	
	/**
	 * Dialog id: onPreExecute shows it, onCreateDialog builds it and onPostExecute dismisses it.
	 */
	final private static int DIALOG3_KEY = 2;
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is drawn, so it returns false.
		return false;
	}
	@Override
	protected boolean isLocationDisplayed() {
		return super.isLocationDisplayed();
	}
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.mapViews);
		home 	= (Button)findViewById(R.id.home);
		res 	= getResources();
		// The map's zoom controls are moved into the layout's own zoom container.
		LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.zoom);    
		View zoomView = mapView.getZoomControls();
		zoomLayout.addView(zoomView, 
		new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));
		mapView.displayZoomControls(true);
		mc = mapView.getController();
		
		/* GPS */
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationListener   = GPSLocationListener.getInstance();
		}
		
		// Updates are asked for at most every 500 ms or every 10 m of movement and are removed in
		// onDestroy.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
				MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
		
		// Both reset so the new search starts with a zero poll count and no fix.
		countAttepmt 		= 0;
		locationFound 		= false;
		
		// Without connectivity the task never starts, so no dialog appears and the map is not
		// moved.
		if (Utility.determineConnectivity(this)) {
			new AsyncGPSTask().execute();
		} else {
			Utility.toastMessage(this, R.string.InterNet_Problem);
		}
		
		/*----------	Listener for Button Home ------------*/
		home.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View arg0) {
				  finish();
				}
		 });
	
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the GPS updates registered in onCreate.
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		
		// Fade-in and fade-out transition each time the screen resumes.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onResume();
	}
	
	/*---------------------------------*
	 * 			GPS CODE				
	 *---------------------------------*/
	
	protected LocationManager locationManager = null;
	private GPSLocationListener locationListener = null;
	double latttude;
	double longnitude;

	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 10;
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 500;
	private static final int UserLocation_ID = Menu.FIRST;

	
	/**
	 * To show current GPS Location in Google Map
	 */
	protected void showCurrentGPSLocation() {
	
		// Takes the last GPS fix; with none stored, locationFound stays false and the polling loop
		// goes on.
		if (locationManager != null) {
			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			
			if (location != null) {
	    		latttude =  location.getLatitude();
	    		longnitude  =  location.getLongitude();
	    		locationFound = true;			
			}
		} 
	}
	
	
	/**
	 * To show the current location based upon the Cell ID
	 */
	protected void showCurrentCellIDLocation() {
		// Fallback to the network provider's last fix; if that is also null, locationFound stays
		// false and the map is not moved.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
    		latttude =  location.getLatitude();
    		longnitude  =  location.getLongitude();
    		locationFound = true;			
		}
		
	}
	
  /** 
   * Move to the Current Location 
   * */	
	protected void moveToCurrentLocation(){
		  /*---------Getting the current position---------*/
		  p = new GeoPoint( (int) (latttude * 1E6),(int) (longnitude* 1E6));
		  /*------animate to Current location -------*/
		  mc.animateTo(p);
		  mc.setZoom(17);
		  mapView.invalidate();
		  /*-------------Display the Current location ---------*/
		  MapOverlay mapOverlay = new MapOverlay();
		  List<Overlay> listOfOverlays = mapView.getOverlays();
		  // Clearing first keeps only one marker on the map.
		  listOfOverlays.clear();
		  listOfOverlays.add(mapOverlay);
		  mapView.invalidate();
	}
	
	
	/*--------- AsyncTask for Getting current GPS Location ---------------*/
	
	private class AsyncGPSTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG3_KEY);
			
			Log.d("Comes Here", "onPreExecute()");
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// countAttepmt is checked before each poll, so GPS is polled with counts 0 through 30
			// (31 polls); on the 32nd pass, after about 16 s of sleeping, the count is 31 and the
			// network fallback runs once.
			while (!locationFound) {
				try {
					// An interrupt is ignored and the loop carries on polling.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

				if (countAttepmt > 30) {
					showCurrentCellIDLocation();
					break;
				}
				
				/*------------Get the GPS current ocation----------*/
				showCurrentGPSLocation();
				countAttepmt++;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread, so the dialog can be closed here.
			if (gpsPd.isShowing()) {
				gpsPd.dismiss();
			}
			
			/*--------- Place the marker and move to that location, if one was found ---------*/
			if (locationFound) moveToCurrentLocation();
		}
	}
	
	/*---------------------------------*
	 *  Class for Grahics drawing		
	 *---------------------------------*/

	
	class MapOverlay extends Overlay {
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);
			Point screenPts = new Point();
			// Converts the shared GeoPoint p into screen pixels, so the marker follows the
			// position most recently set by moveToCurrentLocation.
			mapView.getProjection().toPixels(p, screenPts);

			/* Draw the bubble marker at the current position */
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble);
			// Drawn 50 pixels above the point, so the bubble sits over the location.
			canvas.drawBitmap(bmp, screenPts.x, screenPts.y - 50, null);
			return true;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		switch (item.getItemId()) {
		case UserLocation_ID:
			// Uses the stored coordinates, which are 0.0 until a fix has been recorded.
			moveToCurrentLocation();
			Toast toastMessage = Toast.makeText(this.getApplicationContext(),
												res.getString(R.string.survey_client_loc_text)+"\n"+latttude+","+longnitude, 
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
	
	
	/**
	 * Menu Creation block
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, UserLocation_ID, Menu.NONE,
				res.getString(R.string.GPS_Map_Activity_MyGPSLocation))
				.setIcon(android.R.drawable.ic_dialog_map);
		return true;
	}
	
	/*--------------------------------------------------------------*
	 *   Progress dialog shown while waiting for a GPS fix           *
	 *--------------------------------------------------------------*/
	@Override
	protected Dialog onCreateDialog(int id) {
		Log.d(TAG,"onCreateDialog");
		Dialog dialog = null;
		switch (id) {
		case DIALOG3_KEY:
			Log.d(TAG,"DIALOG3_KEY()");
			gpsPd = new ProgressDialog(this);
			gpsPd.setMessage(res.getString(R.string.survey_client_Getting_GPS_MSG));
			gpsPd.setIndeterminate(true);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			gpsPd.setCancelable(false);
			dialog = gpsPd;
			break;
		default:
			break;
		}

		return dialog;

	}
}
