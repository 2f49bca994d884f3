// Stand-in for Umeng analytics (com.mobclick.android.MobclickAgent): the service can't be had,
// so the calls the screens make on resume and pause count nothing and send nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
