/*
 * Sorts each vertical scroll change into top, middle or bottom and calls the matching listener
 * method; nothing is reported until getView has picked up the first child and a listener is set.
 */
package com.almefen.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部/底部时通知的ScrollView
 */
public class LazyScrollView extends ScrollView {

	/** 内容视图 */
	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 取得内容视图,之后才通知滚动
	 */
	public void getView() {
		view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (view == null || onScrollListener == null) {
			return;
		}
		// Top is tested first, so short content at offset 0 reports onTop; bottom means offset
		// plus visible height reaches the child's height, e.g. 1000 + 500 >= 1500.
		if (t <= 0) {
			onScrollListener.onTop();
		} else if (t + getHeight() >= view.getMeasuredHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
