/*
 * Keeps one map manager per application context and forwards listener registration to its location
 * manager; getLocation asks the platform location service directly instead.
 */
package com.almefen.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;

/**
 * 百度地图管理和定位
 */
public class BaiduMapHelper {
	private static BaiduMapHelper instance;
	private Context context;
	private BMapManager mBMapMan;

	private BaiduMapHelper(Context context) {
		this.context = context;
		mBMapMan = new BMapManager(context);
	}

	public static synchronized BaiduMapHelper getInstence(Context context) {
		Context app = context.getApplicationContext();
		// Storing the application context avoids holding an Activity. If a different application
		// context arrives, the instance is replaced, and its map manager with it.
		if (instance == null || instance.context != app)
			instance = new BaiduMapHelper(app);
		return instance;
	}

	public BMapManager getmBMapMan() {
		return mBMapMan;
	}

	public void registerLocationListener(LocationListener listener) {
		mBMapMan.getLocationManager().requestLocationUpdates(listener);
	}

	public void unRegisterLocationListener(LocationListener listener) {
		mBMapMan.getLocationManager().removeUpdates(listener);
	}

	// 最近一次的GPS位置，没有则用网络位置
	public Location getLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Uses the GPS fix first, otherwise the network fix; returns null when neither provider
		// has a last known location.
		return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
}
