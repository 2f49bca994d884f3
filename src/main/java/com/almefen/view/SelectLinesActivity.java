/*
 * Lists the lines the caller passed under the linesList extra and opens LinesDetailActivity for
 * the one tapped; it runs no queries itself.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almefen.adpater.lv_SelectLines_DataAdapter;
import com.almefen.dto.BusLine;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.List;

/**
 * 
 * 查询到的线路列表
 *
 */
public class SelectLinesActivity extends Activity {
	private Context context = this;
	private List<BusLine> busLines;
	private ListView listView_lines;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lines);
		// Shows the left arrow, hides the right button and leaves the right button's image
		// unchanged.
		ViewUtil.IntailTitle(context, "选择线路", View.VISIBLE, View.GONE, R.drawable.left_arrow_selector, null);

		// The cast is unchecked, so the caller must put a List of BusLine under linesList; a
		// missing extra passes null to the adapter.
		busLines = (List<BusLine>) getIntent().getSerializableExtra("linesList");
		listView_lines = (ListView) findViewById(R.id.selectlines_listView_linesList);
		listView_lines.setAdapter(new lv_SelectLines_DataAdapter(context, busLines));
		listView_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, LinesDetailActivity.class);
				// position indexes the same list the adapter shows, so the tapped row and the line
				// sent always match.
				intent.putExtra("intent_busline", busLines.get(position));
				context.startActivity(intent);
			}
		});
	}

	//返回按钮
	public void title_btnLeftOnClick(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
