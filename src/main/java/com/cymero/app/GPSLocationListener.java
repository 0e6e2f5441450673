/*
 * Process-wide singleton that receives location fixes and keeps the best one seen so far, judged
 * by age and accuracy in isBetterLocation. Each accepted fix bumps a static attempt counter, and
 * only from the third accepted fix on is the location marked found and formatted as
 * "GPS:latitude,longitude" for IsLocationFound and GetGPSValue. The counter is static, so it is
 * never reset while the process lives.
 */
package com.cymero.app;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Class for GPS Location Listener
 */
public class GPSLocationListener implements LocationListener
{
	/**
	 * Two minutes in milliseconds, 120000, the age gap that decides between newer and older fixes
	 * outright.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private static GPSLocationListener instance = null;
	
	/**
	 * countAttempt to show no of attempts
	 */
	private static int countAttepmt = 0;
	
	/**
	 * locationFound for checking if location is found or not
	 */
	private boolean locationFound = false;

	
	/**
	 * Found location in the form "GPS:latitude,longitude"
	 */
	protected String geoLocation = null;

	/**
	 * Temporarily stores the GPS Location value
	 */
	private Location currentBestLocation = null;
	
	/**
	 * Check if the singleton instance has not been created yet
	 * @return true if no instance exists
	 */
	public static boolean checkIfNull()
	{
		return GPSLocationListener.instance == null;
	}
	

	public static GPSLocationListener getInstance() {
		if (GPSLocationListener.instance == null) 
		{
			GPSLocationListener.instance = new GPSLocationListener();
		}
		return GPSLocationListener.instance;
	}
	
	
	/**
	 * Used for receiving notifications from the LocationManager 
	 * when the location has changed
	 */
	public void onLocationChanged(Location location)
	{
		if (isBetterLocation(location, this.currentBestLocation)) 
		{
			this.currentBestLocation = location;
			// With the counter starting at 0, the first two accepted fixes only update
			// currentBestLocation; the third (counter 2) and later ones also set locationFound and
			// geoLocation.
			if (GPSLocationListener.countAttepmt >= 2)
			{
				this.locationFound = true;
				this.geoLocation = "GPS:" + this.currentBestLocation.getLatitude() + "," + this.currentBestLocation.getLongitude();
			}
			GPSLocationListener.countAttepmt++;
		}	
	}

	
	/**
	 * This event is raised when the GPS is disabled in settings.
	 */
	public void onProviderDisabled(String s)
	{

	}

	
	/**
	 * This event is raised when the GPS is enabled.
	 */
	public void onProviderEnabled(String s)
	{

	}
	/**
	 * This method gets the status of GPS
	 * 
	 */
	public boolean IsLocationFound() 
	{
		return this.locationFound;
	}
	
	/**
	 * This method returns the location(co-ordinates).
	 * 
	 * @return geolocation Returns latitude and longitude
	 */
	public String GetGPSValue()
	{
		return this.geoLocation;
	}

	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	protected boolean isBetterLocation(Location location, Location currentBestLocation)
	{
		if (currentBestLocation == null) {
			return true;
		}
		// Fix times are in milliseconds. Example: a new fix 180000 ms after the current one
		// returns true at once, and one 180000 ms older returns false, regardless of accuracy.
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {return true;} 
		else if (isSignificantlyOlder) 
		{
			return false;
		}

		// Accuracy is a radius, so smaller is better; the difference is truncated to int, so a gap
		// under one meter counts as equal. Example: new 50 vs current 20 gives 30, less accurate
		// but not by more than 200.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		
		boolean isFromSameProvider = isSameProvider(location.getProvider(),currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate) {return true;}
		else if (isNewer && !isLessAccurate){return  true;} 
		else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) { return true;}
		

		// Example: a newer fix 30 less accurate passes only when it comes from the same provider,
		// while one 250 less accurate, or an older one that is not more accurate, is rejected.
		return false;
	}
		
	/**
	 * Checks whether two providers are the same
	 */
	private boolean isSameProvider(String provider1, String provider2) 
	{
		// Two null providers count as the same; one null and one named do not.
		if (provider1 == null) 
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
		
	}
	
	/**
	 * This method is mandatory for location listener and used to get the status of the location if any changes took place
	 */
	
	public void onStatusChanged(String provider, int status, Bundle extras){}

}
