/*
 * Covers the two map screens and the GPS listener under Robolectric's location and connectivity
 * shadows, with no panel service running. GoogleMapActivity reads the last known fix, GPS before
 * network, and places one marker. GPSMapActivity checks the connection type, starts
 * LocationService and loads a web map from the broadcasts the service sends, stopping both on
 * pause. Fixes are built with fix and pushed through the LocationManager shadow, while connection
 * sets or clears the active network.
 */
package com.cymero.app;

import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	/**
	 * A null info leaves the device with no active network.
	 */
	private static void connection(NetworkInfo info) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	private static NetworkInfo network(int type) {
		// Builds a connected, available network of the given type with subtype 0.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	@Test
	public void mapCentresOnTheGpsFixWithItsMarker() {
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				fix(LocationManager.GPS_PROVIDER, 51.5, -0.12));
		GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
		assertEquals(text(R.string.survey_client_Getting_GPS_MSG),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		MapView view = map.findViewById(R.id.mapViews);
		// The marker is added after the location lookup finishes on the looper, so the test waits
		// for the single overlay.
		waitFor(() -> view.getOverlays().size() == 1);
		// The centre is held in microdegrees: 51.5 times one million is 51500000.
		assertEquals(51500000, view.getMapCenter().getLatitudeE6());
		assertEquals(17, view.getZoomLevel());

		// The first menu item shows the current fix as latitude,longitude after the location
		// label.
		shadowOf(map).clickMenuItem(android.view.Menu.FIRST);
		assertEquals(text(R.string.survey_client_loc_text) + "\n51.5,-0.12", ShadowToast.getTextOfLatestToast());
		map.findViewById(R.id.home).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void mapFallsBackToTheNetworkFix() {
		// Only a network fix exists here, so the map falls back to it, and 53.8 becomes 53800000.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, 53.8, -1.55));
		GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
		MapView view = map.findViewById(R.id.mapViews);
		waitFor(() -> view.getOverlays().size() == 1);
		assertEquals(53800000, view.getMapCenter().getLatitudeE6());
	}

	@Test
	public void mapWithoutAnyFixPlacesNoMarker() {
		GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		// With no fix at all, the progress dialog still closes and no marker is placed.
		waitFor(() -> !waiting.isShowing());
		assertTrue(((MapView) map.findViewById(R.id.mapViews)).getOverlays().isEmpty());
	}

	@Test
	public void mapWithoutConnectionSaysSo() {
		connection(null);
		Robolectric.buildActivity(GoogleMapActivity.class).setup();
		assertEquals(text(R.string.InterNet_Problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webMapFollowsTheLocationService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		connection(network(ConnectivityManager.TYPE_WIFI));
		ActivityController<GPSMapActivity> controller = Robolectric.buildActivity(GPSMapActivity.class).setup();
		GPSMapActivity web = controller.get();
		assertEquals(text(R.string.auth_screen_wait_Msg),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The activity asks for LocationService by action, and the test builds the service from
		// that intent and starts it as the system would.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("START_SERVICE", start.getAction());
		Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		shadowOf(web).clickMenuItem(android.view.Menu.FIRST);

		// Idling delivers the fix to the service, which sends one broadcast that the activity
		// turns into a map URL.
		shadowOf(locationManager()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 53.8001234567, -1.5491234567));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		String url = shadowOf((WebView) web.findViewById(R.id.mapView)).getLastLoadedUrl();
		// The URL keeps eight decimals, so 53.8001234567 is rounded to 53.80012346.
		assertTrue(url, url.contains("53.80012346") && url.contains("-1.54912346"));
		shadowOf(web).clickMenuItem(android.view.Menu.FIRST);
		// The toast instead shows seven decimals with the rest cut off, so 53.8001234567 gives
		// 53.8001234.
		assertEquals(text(R.string.survey_client_loc_text) + "\n53.8001234,-1.5491234", ShadowToast.getTextOfLatestToast());
		// A broadcast of the same action from another installed package must leave the loaded page
		// as it was.
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(
				new Intent("com.onepoint.getLocation").putExtra("mapUrl", "https://other.example/"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.mapView)).getLastLoadedUrl());

		// Pausing stops the service with a STOP_SERVICE intent and unregisters every receiver.
		controller.pause();
		assertEquals("STOP_SERVICE", shadowOf(app).getNextStoppedService().getAction());
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void webMapTellsMobileAndMissingConnections() {
		// A mobile connection gets its own progress message, distinct from Wi-Fi, while no
		// connection gives a toast instead.
		connection(network(ConnectivityManager.TYPE_MOBILE));
		Robolectric.buildActivity(GPSMapActivity.class).setup();
		assertEquals(text(R.string.GPS_Map_Activity_NoWifi),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		connection(null);
		Robolectric.buildActivity(GPSMapActivity.class).setup();
		assertEquals(text(R.string.GPS_Map_Activity_NoInternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gpsActivitiesListenOnlyWhileResumed() {
		ActivityController<Authscreen> controller = Robolectric.buildActivity(Authscreen.class).setup();
		// Authscreen registers exactly one GPS listener when set up.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		for (int i = 1; i <= 4; i++) {
			// Each fix is three minutes later than the one before, in both wall time and elapsed
			// time, and the listener is expected to keep the fourth.
			Location later = fix(LocationManager.GPS_PROVIDER, i, i);
			later.setTime(System.currentTimeMillis() + i * 180000L);
			later.setElapsedRealtimeNanos(i * 180000000000L);
			shadowOf(locationManager()).simulateLocation(later);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("GPS:4.0,4.0", GPSLocationListener.getInstance().GetGPSValue());
		controller.pause();
		// Pausing removes the listener, so no GPS updates arrive while the activity is not
		// resumed.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}
}
