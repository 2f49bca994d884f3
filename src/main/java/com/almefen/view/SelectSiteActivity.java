/*
 * Lists the stops passed under intent_sites. Tapping one queries the lines through that stop and
 * opens SiteDetailActivity with those lines, the stop name and its alias.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almefen.adpater.lv_SelectSite_DataAdapter;
import com.almefen.dto.BusStop;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 查询到的站点列表
 *
 */
public class SelectSiteActivity extends Activity {
	private Context context = this;
	private List<BusStop> busStops;
	private ListView listView_sites;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sites);
		ViewUtil.IntailTitle(context, "选择站点", View.VISIBLE, View.GONE, R.drawable.left_arrow_selector, null);

		// The cast is unchecked, so the caller must put a serializable List of BusStop under
		// intent_sites.
		busStops = (List<BusStop>) getIntent().getSerializableExtra("intent_sites");
		listView_sites = (ListView) findViewById(R.id.selectsites_listView_sitesList);
		listView_sites.setAdapter(new lv_SelectSite_DataAdapter(context, busStops));
		listView_sites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looked up by position in the same list the adapter shows.
				BusStop busStop = busStops.get(position);
				// The Sites extra runs a database query on the UI thread for each tap. Its cast
				// needs the returned list's runtime type to be Serializable, or it throws
				// ClassCastException.
				Intent intent = new Intent(context, SiteDetailActivity.class);
				//经过这个站点的线路
				intent.putExtra("Sites", (Serializable) new DatabaseService().queryBusLineByBusStop(busStop));
				intent.putExtra("busStopName", busStop.getBusStopName());
				// A null alias is sent as an empty string, so the receiver always gets a non-null
				// value.
				intent.putExtra("busStopAnthorName", busStop.getBusAnthorName() == null ? "" : busStop.getBusAnthorName());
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
