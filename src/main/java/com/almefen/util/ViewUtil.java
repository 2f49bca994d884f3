/*
 * Shared screen helpers: they fill the common title bar, show toasts and a confirm dialog, render
 * HTML text and choose a map text size from the screen width. Most are static; getInstance only
 * serves the activities list.
 */
package com.almefen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import calvirio.bus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面的公共方法
 */
public class ViewUtil {
	private static ViewUtil instance = new ViewUtil();
	// 打开过的窗体
	public List<Activity> activities = new ArrayList<Activity>();

	public static ViewUtil getInstance() {
		return instance;
	}

	/**
	 * 初始化标题栏（布局partment_title）
	 * 
	 * @param leftDrawable
	 *            左边按钮的图片，null时不换
	 * @param rightDrawable
	 *            右边按钮的图片，null时不换
	 */
	public static void IntailTitle(Context context, String title, int leftVisibility, int rightVisibility,
			Integer leftDrawable, Integer rightDrawable) {
		// The context must be an Activity whose layout includes the partment_title views;
		// otherwise the cast or the lookups below fail.
		Activity activity = (Activity) context;
		((TextView) activity.findViewById(R.id.partment_title_titleName)).setText(title);
		ImageButton leftBtn = (ImageButton) activity.findViewById(R.id.partment_title_imageButton_leftBtn);
		ImageButton rightBtn = (ImageButton) activity.findViewById(R.id.partment_title_imageButton_rightBtn);
		leftBtn.setVisibility(leftVisibility);
		rightBtn.setVisibility(rightVisibility);
		// Null keeps the button's current image, so callers can change visibility alone.
		if (leftDrawable != null)
			leftBtn.setImageResource(leftDrawable);
		if (rightDrawable != null)
			rightBtn.setImageResource(rightDrawable);
	}

	public static void showMsgByToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 询问对话框，点确定时执行ok，点取消时执行cancel
	 */
	public static void showMsgByMessageBox(Context context, int icon, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// A null listener still closes the dialog when its button is pressed, and does nothing
		// else.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/**
	 * 把StringUtil.transiteHtmlFormater拼成的内容显示到TextView上
	 */
	public static void textViewBindLink(Context context, TextView textView, String html) {
		textView.setText(Html.fromHtml(html));
	}

	/**
	 * 屏幕的宽度（像素）
	 */
	public static int getPhoneResolution(Context context) {
		// This is the width in the current orientation, so it changes when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 根据屏幕宽度得到地图上文字的大小
	 */
	public static int getTextSizeForTextPaint(int resolution) {
		// Example: 1080 gives 24, 540 gives 18 and 320 gives 14. Each threshold is inclusive, so
		// exactly 480 gives 18.
		if (resolution >= 720)
			return 24;
		if (resolution >= 480)
			return 18;
		return 14;
	}
}
