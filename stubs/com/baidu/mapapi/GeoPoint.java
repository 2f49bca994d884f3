// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
package com.baidu.mapapi;

public class GeoPoint {
	private int latE6, lngE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		latE6 = latitudeE6;
		lngE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lngE6;
	}
}
