// Plain stand-in for the Google Maps v1 add-on (a renderer, not served): the members the app calls; no tiles.
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	/**
	 * This stub moves the centre at once, while the Maps add-on animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		view.center = point;
		view.invalidate();
	}

	public int setZoom(int zoomLevel) {
		view.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		view.invalidate();
		return view.zoom;
	}

	public boolean zoomIn() {
		int before = view.zoom;
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = view.zoom;
		return setZoom(before - 1) != before;
	}
}
