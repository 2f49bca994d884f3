// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
// Positions come from Android's LocationManager (GPS and network).
package com.baidu.mapapi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private LocationManager lm;
	private Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void requestLocationUpdates(LocationListener l) {
		if (listeners.containsKey(l))
			return;
		android.location.LocationListener al = l::onLocationChanged;
		listeners.put(l, al);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			lm.requestLocationUpdates(p, 0, 0, al, Looper.getMainLooper());
	}

	public synchronized void removeUpdates(LocationListener l) {
		android.location.LocationListener al = listeners.remove(l);
		if (al != null)
			lm.removeUpdates(al);
	}
}
