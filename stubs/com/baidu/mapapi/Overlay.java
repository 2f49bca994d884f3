// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	// a tap at (x, y) of the map view; true when taken
	boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
