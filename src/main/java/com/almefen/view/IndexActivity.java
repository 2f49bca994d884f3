/*
 * Start screen: onCreate hands the context to both database helpers, then routes each of six
 * buttons to its feature screen through one shared click handler.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almefen.forum.test.TestActivity;
import com.almefen.service.BusDataBaseHelper;
import com.almefen.service.FavoritesDatabaseHelper;

import calvirio.bus.R;

/**
 * 
 * 程序的主窗体：每个功能一个按钮
 *
 */
public class IndexActivity extends Activity implements View.OnClickListener {
	private static final int[] BUTTONS = { R.id.index_textview_Transfer, R.id.index_textview_lines,
			R.id.index_textview_sites, R.id.index_btn_near, R.id.index_btn_favorites, R.id.index_btn_forum };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把Context交给数据库
		BusDataBaseHelper.init(this);
		// Both inits run before the layout is set and before any feature screen opens, so later
		// getInstance calls find a helper; each onCreate makes fresh instances.
		FavoritesDatabaseHelper.init(this);
		setContentView(R.layout.activity_index);
		// Every id in BUTTONS must exist in activity_index; otherwise findViewById returns null
		// and this line throws.
		for (int id : BUTTONS)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id missing from this switch starts nothing.
		switch (v.getId()) {
			case R.id.index_textview_Transfer:
				startActivity(new Intent(this, PartmentTransferActivity.class));
				break;
			case R.id.index_textview_lines:
				startActivity(new Intent(this, PartmentLinesActivity.class));
				break;
			case R.id.index_textview_sites:
				startActivity(new Intent(this, PartmentSitesActivity.class));
				break;
			case R.id.index_btn_near:
				startActivity(new Intent(this, NearStationActivity.class));
				break;
			case R.id.index_btn_favorites:
				startActivity(new Intent(this, MyFavoritesActivity.class));
				break;
			case R.id.index_btn_forum:
				startActivity(new Intent(this, TestActivity.class));
				break;
		}
	}
}
