// Plain stand-in for the Google Maps v1 add-on (a renderer, not served): the members the app calls; no tiles.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ZoomControls;

/** A plain map area: keeps its centre and zoom and draws its overlays over a solid ground. */
public class MapView extends View {
	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls;

	/**
	 * Any context works here and no API key is read from attrs; the Maps add-on requires a
	 * MapActivity and an apiKey.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		getZoomControls().setVisibility(on ? View.VISIBLE : View.GONE);
	}

	public void displayZoomControls(boolean takeFocus) {
		((ZoomControls) getZoomControls()).show();
	}

	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(v -> controller.zoomIn());
			zoomControls.setOnZoomOutClickListener(v -> controller.zoomOut());
		}
		return zoomControls;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xDD, 0xE8, 0xD0));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}
}
