/*
 * Requests location updates from the Android LocationManager and keeps a text description of the
 * latest event in msg. startTracking registers the inner listener with the fine-accuracy provider,
 * or with the coarse one when no fine provider is found. The listener then overwrites msg on each
 * fix, each provider enable or disable and each status change, and getMsg returns whatever was
 * written last. stopUpdates unregisters the same listener, so it only has effect after
 * startTracking.
 */
package com.cymero.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class GPSCellid {
	/**
	 * Shared by printProviders and every listener callback; only the last write is visible.
	 */
	String msg = "searching for a fix";
	private LocationManager lm = null;
	private LocationListener locationListener = null;
	String bestProvider;
	private static String TAG = "GPSCellid";

	private static GPSCellid instance = null;

	public GPSCellid(Context contex) {
		Log.v(TAG, "GPSCellid(Context contex)  ");
		locationListener = new MyLocationListener();
		lm = (LocationManager) contex.getSystemService(Context.LOCATION_SERVICE);

	}

	public void startTracking() {
		Log.v(TAG, "startTracking  ");
		List<String> providers = lm.getAllProviders();
		// Each call overwrites msg, so before the first callback msg holds the description of the
		// last provider listed.
		for (String provider : providers) {
			printProviders(provider);
		}

		// Passing false lets getBestProvider pick providers that are currently disabled.
		LocationProvider low = lm.getProvider(lm
				.getBestProvider(createCoarseCriteria(), false));
		LocationProvider high = lm.getProvider(lm
				.getBestProvider(createFineCriteria(), false));

		// Zero minimum time and distance ask for every update the provider produces.
		if (high != null) {
			lm.requestLocationUpdates(high.getName(), 0L,
					0.0f, locationListener);
		} else {
			lm.requestLocationUpdates(low.getName(), 0L,
					0.0f, locationListener);
		}

	}

	/**
	 * The first call creates the instance with its context; later calls return it and ignore their
	 * argument.
	 */
	public static GPSCellid getInstance(Context contex) {
		Log.v(TAG, "getInstance  ");
		if (instance == null) {
			instance = new GPSCellid(contex);
		}
		return instance;
	}

	public static Criteria createCoarseCriteria() {
		Log.v(TAG, "createCoarseCriteria  ");
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_COARSE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_HIGH);
		return c;
	}

	/**
	 * Differs from createCoarseCriteria only in requesting fine accuracy.
	 */
	public static Criteria createFineCriteria() {
		Log.v(TAG, "createFineCriteria  ");
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_HIGH);
		return c;
	}

	private void printProviders(String provider) {
		Log.v(TAG, "printProviders  ");
		LocationProvider info = lm.getProvider(provider);
		msg = info.toString();

	}

	public void stopUpdates() {
		Log.v(TAG, "stopUpdates  ");
		lm.removeUpdates(locationListener);
		Log.v("GPSCellid", "stopUpdates()");
	}

	public String getMsg() {
		Log.v(TAG, "getMsg  ");
		Log.v("GPS","getMsg() msg="+msg	);
		return msg;
	}

	private final class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			Log.v(TAG, "onLocationChanged  ");
			try {

				String Latitude = String.valueOf(loc.getLatitude());
				String Longitude = String.valueOf(loc.getLongitude());
				Log.v("best provider", "location changed: lat=" + Latitude
						+ ", lon=" + Longitude);
				msg = "location changed: lat=" + Latitude
						+ ", lon=" + Longitude;
				
				Log.v("GPS","onLocationChanged="+msg	);
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		public void onProviderDisabled(String provider) {
			Log.v(TAG, "onProviderDisabled  ");
			msg = "provider disabled";
		}

		public void onProviderEnabled(String provider) {
			Log.v(TAG, "onProviderEnabled  ");
			msg = "provider enabled";
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.v(TAG, "onStatusChanged  ");
			// For provider "gps" and status 2 this gives "gpsstatus changed to gps [2]".
			msg = provider + "status changed to " + provider + " [" + status
					+ "]";

		}
	}

}
