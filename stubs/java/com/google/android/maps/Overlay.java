// Plain stand-in for the Google Maps v1 add-on (a renderer, not served): the members the app calls; no tiles.
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over a MapView. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
