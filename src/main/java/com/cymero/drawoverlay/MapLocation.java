/*
 * Pairs a name with a GeoPoint in integer microdegrees: latitude 12.3456789 becomes 12345678,
 * since the cast truncates.
 */
package com.cymero.drawoverlay;

import com.google.android.maps.GeoPoint;

public class MapLocation {

	private String mName;
	private GeoPoint mPoint;

	public MapLocation(String name, double latitude, double longitude) {
		mName = name;
		mPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getName() {
		return mName;
	}
}
