// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
// A plain view that keeps the overlays and draws them around its centre; no map tiles.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xffe8eedc); // a plain ground where the tiles would be
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * This does nothing in this stub, unlike the SDK, which shows zoom buttons on the map.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	// 256 pixels span 360 degrees at zoom 0
	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint pt, Point out) {
				double scale = 256 * Math.pow(2, zoom) / 360e6;
				if (out == null)
					out = new Point();
				out.set(getWidth() / 2 + (int) ((pt.getLongitudeE6() - center.getLongitudeE6()) * scale),
						getHeight() / 2 - (int) ((pt.getLatitudeE6() - center.getLatitudeE6()) * scale));
				return out;
			}
		};
	}

	// a tap (touch up) goes to the overlays, topmost first
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			for (int i = overlays.size() - 1; i >= 0; i--)
				if (overlays.get(i).onTap(event.getX(), event.getY(), this))
					break;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay o : overlays)
			o.draw(canvas, this, false);
	}
}
