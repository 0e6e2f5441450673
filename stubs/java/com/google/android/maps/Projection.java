// Plain stand-in for the Google Maps v1 add-on (a renderer, not served): the members the app calls; no tiles.
package com.google.android.maps;

import android.graphics.Point;

/** Turns points into pixels of a MapView: the centre is the view's middle, scaled by the zoom. */
public class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint centre = view.getMapCenter();
		double pixelsPerE6 = 256.0 * (1 << view.getZoomLevel()) / 360e6;
		out.x = view.getWidth() / 2 + (int) ((point.getLongitudeE6() - centre.getLongitudeE6()) * pixelsPerE6);
		// Latitude scales linearly here, while the Maps add-on projects it by Mercator.
		out.y = view.getHeight() / 2 - (int) ((point.getLatitudeE6() - centre.getLatitudeE6()) * pixelsPerE6);
		return out;
	}
}
