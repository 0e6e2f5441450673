/*
 * Base activity that ties GPS location updates to the activity lifecycle: onResume registers the
 * shared GPSLocationListener singleton with the GPS provider and onPause removes it. Subclasses
 * inherit this behaviour and can reach the current LocationManager through getLocationManager,
 * which is null while the activity is paused.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 
 * GPSActivity base for getting location co-ordinates
 * 
 */

abstract class GPSActivity extends Activity
{
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 10; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 500; // in Milliseconds

	/**
	 * Location manager contains geographic location(s) such as Location_Service(GPS)  
	 * assigned to location manager is used to get geographical coordinates such as latitude 
	 * and longitude based on the device network provider(s).
	 *  
	 */
	protected LocationManager locationManager = null;
	
	/**
	 * GPS Location Listener implements location method of location listener to get 
	 * the location co-ordinates. 
	 */
	private GPSLocationListener locationListener = null;

	/**
	 * This method is used to create the activity
	 * @param savedInstanceState (Bundle object) 
	 * 
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * start GPS
	 */
	private void startGPS() {
		// The manager and listener are fetched only when no manager is held; since stopGPS nulls
		// the manager, every resume after a pause fetches it again.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); //Constance for accession to the location services
			this.locationListener = GPSLocationListener.getInstance(); //instance of GPS Location listener
		}
		// Registering the same listener again with the same manager replaces the earlier request
		// rather than adding a second one.
		this.locationManager.requestLocationUpdates(
				             LocationManager.GPS_PROVIDER, //Register location updates from GPS provider 
				             MINIMUM_TIME_BETWEEN_UPDATES, //Minimum time for requesting the notification between two location updates.
				             MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, //Minimum distance between location updates in meters.
				             this.locationListener //Listener to receive notification on the location change. 
				          );
	
	}

	/**
	 * get location Manager
	 * @return LOCATION_SERVICE(GPS)
	 */
	public LocationManager getLocationManager() {
		return locationManager;
	}

	/**
	 * stop the GPS
	 */
	private void stopGPS() {
		if (locationManager != null) {
			// Removes updates through a freshly fetched manager, then clears the field so startGPS
			// registers anew on the next resume.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(this.locationListener);  //Remove the location updates from GPS register by LocationListener
	
			locationManager = null;
			
		}
	}

	/**
	 * This method is used to start the activity
	 * 
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * This method is used to resume the activity
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Starting on resume and stopping on pause means no updates arrive while the screen is
		// hidden.
		this.startGPS();
	}

	/**
	 * This method is used to stop or pause the activity
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.stopGPS();
	}
}
