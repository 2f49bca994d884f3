/*
 * Shows one stop: a header with its name, the alias in parentheses when present and how many lines
 * pass, above the list of those lines, plus a title button that adds the stop to favorites or
 * removes it. All data comes from the "Sites", "busStopName" and "busStopAnthorName" extras that
 * LinesDetailActivity fills; the alias must be non-null because onCreate calls equals on it.
 * Tapping a line opens LinesDetailActivity for it.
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

import com.almefen.adpater.lv_SiteDetail_DataAdapter;
import com.almefen.dto.BusLine;
import com.almefen.dto.FavoriteBusStop;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 站点详情：经过该站点的线路
 *
 */
public class SiteDetailActivity extends Activity {
	private Context context = this;
	private DatabaseService databaseService = new DatabaseService();
	private List<BusLine> busLines;
	private String busStopName;
	//站点别名，没有时为""
	private String busStopAnthorName;
	private ListView listView_lines;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sitedetail);
		// Unchecked cast: the extra is taken to be a serialized list of BusLine.
		busLines = (List<BusLine>) getIntent().getSerializableExtra("Sites");
		busStopName = getIntent().getStringExtra("busStopName");
		busStopAnthorName = getIntent().getStringExtra("busStopAnthorName");

		//列表头：站点名称和线路数量
		View header = LayoutInflater.from(context).inflate(R.layout.lv_header_sitedetail, null);
		((TextView) header.findViewById(R.id.siteDetail_textView_siteName)).setText(busStopAnthorName.equals("")
				? busStopName : busStopName + "(" + busStopAnthorName + ")");
		((TextView) header.findViewById(R.id.sitedetail_textView_linesCount)).setText("共有" + busLines.size() + "条线路经过");

		listView_lines = (ListView) findViewById(R.id.sitedetail_listView_busList);
		// Added before setAdapter and unselectable, so header taps never reach the listener and
		// positions are shifted by one.
		listView_lines.addHeaderView(header, null, false);
		listView_lines.setAdapter(new lv_SiteDetail_DataAdapter(context, busLines));
		listView_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, LinesDetailActivity.class);
				// E.g. position 1 maps to busLines index 0 once the header count is subtracted.
				intent.putExtra("intent_busline", busLines.get(position - listView_lines.getHeaderViewsCount()));
				context.startActivity(intent);
			}
		});
	}

	//标题栏：右侧按钮显示收藏或取消收藏
	private void intailTitle(boolean isFavorite) {
		ViewUtil.IntailTitle(context, "站点详情", View.VISIBLE, View.VISIBLE, R.drawable.left_arrow_selector,
				isFavorite ? R.drawable.heart_subtraction_seletor : R.drawable.heart_add_selector);
		findViewById(R.id.partment_title_imageButton_rightBtn).setContentDescription(isFavorite ? "取消收藏" : "收藏");
	}

	public void title_btnLeftOnClick(View view) {
		finish();
	}

	//收藏或取消收藏，数据库中没有别名的存为null
	public void title_btnRightOnClick(View view) {
		// The existence check gets the alias as held, "" included, while delete and insert get
		// anthorName, in which "" is turned into null.
		String anthorName = busStopAnthorName.equals("") ? null : busStopAnthorName;
		if (databaseService.isExistBusStopInFavorites(busStopName, busStopAnthorName)) {
			if (databaseService.deletBusStopFromFavorites(busStopName, anthorName)) {
				intailTitle(false);
				ViewUtil.showMsgByToast(context, "已取消收藏");
			}
		} else {
			FavoriteBusStop favoriteBusStop = new FavoriteBusStop();
			favoriteBusStop.setBusstopName(busStopName);
			favoriteBusStop.setBusstopAnthorName(anthorName);
			// Same minute-precision pattern as a saved line favorite.
			favoriteBusStop.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			// Title and toast update only when the insert reports success.
			if (databaseService.InsertBusStopFavorites(favoriteBusStop)) {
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
		intailTitle(databaseService.isExistBusStopInFavorites(busStopName, busStopAnthorName));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
