/*
 * Shows a full-size picture from a post: onCreate reads the imgSrc extra, downloads the image on a
 * background thread and hands the bitmap back to the UI thread.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import calvirio.bus.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示帖子中的大图
 */
public class ImageViewShow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_imageshow);
		final ImageView ivbig = (ImageView) findViewById(R.id.ivbig);
		final String imgSrc = getIntent().getStringExtra("imgSrc");
		// 后台下载图片
		new Thread() {
			public void run() {
				try {
					InputStream is = new URL(imgSrc).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// Views may only be touched on the UI thread. On any failure the catch below
					// runs, and the view stays empty.
					runOnUiThread(new Runnable() {
						public void run() {
							ivbig.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void onclickBack(View view) {
		finish();
	}
}
