// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
// No map servers here: the address of a point is its own coordinates, and a POI search finds nothing.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class MKSearch {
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

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(new MKPoiResult(), 0, 0);
			}
		});
		return 0;
	}
}
