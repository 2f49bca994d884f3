/*
 * Static helpers that query ConnectivityManager, TelephonyManager and external storage state. No
 * instance or shared state is used by these helpers. isHiddenPic and hiddienWIFIMoreData build on
 * isWIFI: when the device is off Wi-Fi, each reads a flag from DBService, writing a default of "0"
 * on first use. The method returns true only when the stored flag is "1".
 */
package com.almefen.forum.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.almefen.forum.service.DBService;

import java.util.HashMap;
import java.util.Map;

public class NetUtil {

	public static boolean checkNet(Context context) {
		// Any exception is swallowed and reported as no network.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	static Map map = new HashMap();

	// 检测网络
	public static boolean isNetworking(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// Tests availability rather than connection, unlike checkNet.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	// 检测GPRS网络
	public static boolean isGprs(Activity act) {
		boolean bl = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// Nothing counts as GPRS when the background data setting is off.
		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubtype = info.getSubtype();
			// Only mobile networks of subtype GPRS or EDGE qualify, so 3G or LTE mobile data gives
			// false.
			if (netType == ConnectivityManager.TYPE_MOBILE
					&& (netSubtype == TelephonyManager.NETWORK_TYPE_GPRS
					|| netSubtype == TelephonyManager.NETWORK_TYPE_EDGE)) {
				bl = true;
			}
		}

		return bl;
	}

	/**
	 * 判断SD卡是否可用，如果可用返回true，否则返回false
	 */
	public static boolean IsCanUseSdCard() {
		boolean IsEnable = false;
		try {
			// Only MEDIA_MOUNTED counts, so a card mounted read-only reports false.
			IsEnable = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return IsEnable;
	}

	/**
	 * 检测WIFI连接 true代表当前有WIFI连接
	 */
	public static boolean isWIFI(Activity act) {

		boolean isWiFi = true;
		// The initial true is always overwritten. With no active network, getActiveNetworkInfo
		// returns null, getType throws, and the catch yields false.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) act
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			isWiFi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ? true
					: false;
		} catch (Exception ex) {
			isWiFi = false;
		}
		return isWiFi;

	}

	// IMEI 序列号
	public static String getIMEI(Activity act) {
		TelephonyManager tm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	public static String getSimSerialNumber(Activity act) {
		TelephonyManager tm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getSimSerialNumber();
		return imei;
	}
	
	public static boolean isHiddenPic(Activity act,DBService dbservice){
		boolean bl = false;
		// On Wi-Fi the result is always false, whatever is stored.
		boolean isWIFI = isWIFI(act);
		if(!isWIFI){
			String showPic = dbservice.getConfigItem("showPic");
			if(showPic == null){
				// Storing the default means later calls find the key instead of re-adding it.
				dbservice.addConfigItem("showPic", "0");
				showPic = "0";
			}
			// For example, off Wi-Fi with "1" stored the result is true, while "0" or any other
			// value gives false.
			if(showPic.equals("1")){
				bl = true;
			}else{
				bl = false;
			}
		}else{
			bl = false;
		}
		return bl;
	}
	
	
	public static boolean hiddienWIFIMoreData(Activity act,DBService dbservice){
		boolean bl = false;
		boolean isWIFI = isWIFI(act);
		// Mirrors isHiddenPic, but with its own config key so the two settings are independent.
		if(!isWIFI){
			String showPic = dbservice.getConfigItem("hiddienWIFIMoreData");
			if(showPic == null){
				dbservice.addConfigItem("hiddienWIFIMoreData", "0");
				showPic = "0";
			}
			if(showPic!=null && showPic.equals("1")){
				bl = true;
			}else{
				bl = false;
			}
		}else{
			bl = false;
		}
		return bl;
	}

}
