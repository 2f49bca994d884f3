// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
package com.baidu.mapapi;

public class MapController {
	private MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint pt) {
		view.center = pt;
		view.invalidate();
	}

	public void animateTo(GeoPoint pt) {
		setCenter(pt);
	}

	public int setZoom(int zoom) {
		view.zoom = zoom;
		view.invalidate();
		return zoom;
	}
}
