package com.cymero.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Locale;

/**
 * Started with START_SERVICE, it broadcasts each location fix as "com.onepoint.getLocation" with
 * the extras lat, long (at full precision, eight decimals) and mapUrl (a map page for that point);
 * STOP_SERVICE stops it. Only holders of PERMISSION, this app's own signature permission, send
 * and receive it.
 */
public class LocationService extends Service implements LocationListener {
	static final String PERMISSION = "com.cymero.app.permission.LOCATION";
	private static final String MAP_URL = "https://www.openstreetmap.org/?mlat=%1$s&mlon=%2$s#map=17/%1$s/%2$s";
	private LocationManager locationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("STOP_SERVICE".equals(action)) {
			stopSelf();
		} else if ("START_SERVICE".equals(action) && locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			for (String provider : locationManager.getProviders(true)) {
				// The passive provider repeats the other providers' fixes: each fix is sent once.
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					locationManager.requestLocationUpdates(provider, 500, 10, this);
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		String lat = String.format(Locale.US, "%.8f", location.getLatitude());
		String lon = String.format(Locale.US, "%.8f", location.getLongitude());
		Intent fix = new Intent("com.onepoint.getLocation");
		fix.putExtra("lat", lat);
		fix.putExtra("long", lon);
		fix.putExtra("mapUrl", String.format(MAP_URL, lat, lon));
		sendBroadcast(fix, PERMISSION);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
