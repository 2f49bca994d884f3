// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
// No map servers here: the address of a point is its own coordinates, and a POI search looks through
// the places that a caller has added with addPlace (none at the start; only the tests add any).
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MKSearch {
	private static final List<String> keys = new ArrayList<String>();
	private static final List<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint pt) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = pt;
		info.strAddr = String.format(Locale.US, "%.6f,%.6f", pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	public static synchronized void addPlace(String key, String name, String address, GeoPoint pt) {
		MKPoiInfo info = new MKPoiInfo();
		info.name = name;
		info.address = address;
		info.pt = pt;
		keys.add(key);
		places.add(info);
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		final MKPoiResult result = new MKPoiResult();
		float[] distance = new float[1];
		synchronized (MKSearch.class) {
			for (int i = 0; i < places.size(); i++) {
				GeoPoint p = places.get(i).pt;
				Location.distanceBetween(pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6,
						p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6, distance);
				if (keys.get(i).equals(key) && distance[0] <= radius)
					result.getAllPoi().add(places.get(i));
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result, 0, 0);
			}
		});
		return 0;
	}
}
