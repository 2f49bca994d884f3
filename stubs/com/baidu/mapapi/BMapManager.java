// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean start() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
