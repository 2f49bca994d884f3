/*
 * Shows one bus line: a header with name, time and fare above the list of its stops, and a title
 * button that adds the line to favorites or removes it. The line arrives as the serializable
 * "intent_busline" extra, which must be present because onCreate dereferences it at once. Tapping
 * a stop looks up the lines through it and opens SiteDetailActivity, which can open this screen
 * again, so the two screens can stack on each other.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.adpater.lv_LinesDetail_DataAdapter;
import com.almefen.dto.BusLine;
import com.almefen.dto.BusStop;
import com.almefen.dto.FavoriteBusLine;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 线路详情：线路信息和途经的站点
 *
 */
public class LinesDetailActivity extends Activity {
	private Context context = this;
	private DatabaseService databaseService = new DatabaseService();
	private BusLine busLine;
	private List<BusStop> busStops;
	private ListView listView_sites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linesdetail);
		busLine = (BusLine) getIntent().getSerializableExtra("intent_busline");

		//列表头：线路名称、时间、票价
		View header = LayoutInflater.from(context).inflate(R.layout.lv_header_linesdetail, null);
		((TextView) header.findViewById(R.id.linesdetail_textView_busNummber)).setText(busLine.getLineName());
		((TextView) header.findViewById(R.id.linesdetail_textView_busTime)).setText(busLine.getTime());
		((TextView) header.findViewById(R.id.linesdetail_textView_piao)).setText(busLine.getTicket());

		// Stops are loaded on the main thread during onCreate and kept for the click handler.
		busStops = databaseService.queryBusStopByBusLine(busLine.getLineName(), 1);
		listView_sites = (ListView) findViewById(R.id.linesdetail_listView_sitesList);
		// Passing false makes the header unselectable, so taps on it never reach the item
		// listener; it is added before setAdapter, as older ListView versions require.
		listView_sites.addHeaderView(header, null, false);
		listView_sites.setAdapter(new lv_LinesDetail_DataAdapter(context, busStops));
		listView_sites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the header, so its count is subtracted: position 1 is stop
				// index 0.
				BusStop busStop = busStops.get(position - listView_sites.getHeaderViewsCount());
				Intent intent = new Intent(context, SiteDetailActivity.class);
				intent.putExtra("Sites", (Serializable) databaseService.queryBusLineByBusStop(busStop));
				intent.putExtra("busStopName", busStop.getBusStopName());
				// A missing alias is sent as "", which SiteDetailActivity relies on when it calls
				// equals on it.
				intent.putExtra("busStopAnthorName", busStop.getBusAnthorName() == null ? "" : busStop.getBusAnthorName());
				context.startActivity(intent);
			}
		});
	}

	//标题栏：右侧按钮显示收藏或取消收藏
	private void intailTitle(boolean isFavorite) {
		// Icon and content description both follow isFavorite, so they always match the database
		// answer passed in.
		ViewUtil.IntailTitle(context, "线路详情", View.VISIBLE, View.VISIBLE, R.drawable.left_arrow_selector,
				isFavorite ? R.drawable.heart_subtraction_seletor : R.drawable.heart_add_selector);
		findViewById(R.id.partment_title_imageButton_rightBtn).setContentDescription(isFavorite ? "取消收藏" : "收藏");
	}

	public void title_btnLeftOnClick(View view) {
		finish();
	}

	//收藏或取消收藏
	public void title_btnRightOnClick(View view) {
		String lineName = busLine.getLineName();
		if (databaseService.isExistBusLineInFavorites(lineName)) {
			// Title and toast change only when the database call reports success; a failed insert
			// or delete leaves the screen as it was.
			if (databaseService.deletBusLineFromFavorites(lineName)) {
				intailTitle(false);
				ViewUtil.showMsgByToast(context, "已取消收藏");
			}
		} else {
			FavoriteBusLine favoriteBusLine = new FavoriteBusLine();
			favoriteBusLine.setBuslineName(lineName);
			// Stored as local time to the minute, 16 characters in this pattern.
			favoriteBusLine.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			if (databaseService.InsertBusLineFavorites(favoriteBusLine)) {
				intailTitle(true);
				ViewUtil.showMsgByToast(context, "收藏成功");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is drawn only here and after a toggle, so first display also goes through this
		// check.
		MobclickAgent.onResume(this);
		//回到本页时收藏状态可能已改变
		intailTitle(databaseService.isExistBusLineInFavorites(busLine.getLineName()));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
