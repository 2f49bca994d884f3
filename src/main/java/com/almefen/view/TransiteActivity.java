/*
 * Finds and shows bus trip plans between two stops passed in by the caller, and lets the user swap
 * the two stops. onCreate reads the start and end BusStop from the intent, shows a spinner and
 * runs TransiteRunnable on a new thread. The runnable first looks for lines that serve both stops;
 * only if there are none does it search one-transfer plans, staging transfer stops in a temporary
 * database table and reading the joined plans back. Plans from either path are collected in
 * transiteProjects, sorted by stop count and handed to the list adapter on the UI thread. The swap
 * button exchanges the stops and runs the same runnable again.
 */
package com.almefen.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.adpater.lv_Transite_DataAdapter;
import com.almefen.dto.BusLine;
import com.almefen.dto.BusStop;
import com.almefen.dto.BusTarnsit;
import com.almefen.dto.TransiteProject;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransiteActivity extends Activity {

	/**
	 * 起点站查询的标识
	 */
	public static final String START_BUSSTOP = "sb";

	/**
	 * 终点站查询的标识
	 */
	public static final String END_BUSSTOP = "eb";

	/**
	 * 起点站
	 */
	private BusStop startBusStop;

	/**
	 * 终点站
	 */
	private BusStop endBusStop;

	/**
	 * 正在等待的进度条
	 */
	private ProgressDialog progressDialog;

	/**
	 * Used from both the UI thread and the worker thread started in onCreate and by the swap
	 * button.
	 */
	private DatabaseService databaseService = new DatabaseService();
	private Context context = this;

	/**
	 * A single shared instance: its run is synchronized, so a swap during a running search waits
	 * until the earlier search finishes instead of running alongside it.
	 */
	private TransiteRunnable transiteRunnable = new TransiteRunnable();

	/**
	 * 换乘开始的路线
	 */
	private List<String> temp_stratBusLineList;

	/**
	 * 换成结束的路线
	 */
	private List<String> temp_endBusLineList;

	/**
	 * 显示换乘方案的内容
	 */
	private ListView listView_transiteContent;

	/**
	 * 显示起始的站台
	 */
	private TextView textView_fromTo;

	/**
	 * 交换的按钮
	 */
	private Button btn_return;

	/**
	 * 显示方案的数量
	 */
	private TextView textView_transieCount;

	/**
	 * 换成方案
	 */
	private List<TransiteProject> transiteProjects;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transite);
		ViewUtil.IntailTitle(context, "换乘方案", View.VISIBLE, View.GONE,
				R.drawable.left_arrow_selector, null);

		// 将控件初始化
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在计算换乘方案.....");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog is shown before the search starts and is dismissed at the end of
		// TransiteRunnable.run.
		progressDialog.show();
		textView_fromTo = (TextView) findViewById(R.id.transit_textView_fromTo);
		listView_transiteContent = (ListView) findViewById(R.id.transite_listView_transiteContent);

		btn_return = (Button) findViewById(R.id.transite_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 交换起点和终点
				BusStop temp = startBusStop;
				startBusStop = endBusStop;
				endBusStop = temp;
				// The header is rebuilt from the swapped stops; a stop with an alternate name
				// shows as name(alternate), otherwise just its name.
				progressDialog.show();
				String fromToString = "{0} 到   {1}";
				if (startBusStop.getBusAnthorName() != null)
					fromToString = fromToString.replace("{0}", startBusStop
							.getBusStopName()
							+ "("
							+ startBusStop.getBusAnthorName() + ")");
				else
					fromToString = fromToString.replace("{0}",
							startBusStop.getBusStopName());
				if (endBusStop.getBusAnthorName() != null)
					fromToString = fromToString.replace("{1}", endBusStop
							.getBusStopName()
							+ "("
							+ endBusStop.getBusAnthorName() + ")");
				else
					fromToString = fromToString.replace("{1}", endBusStop
							.getBusStopName());

				textView_fromTo.setText(fromToString);
				// 重新将换乘的方案计算
				new Thread(transiteRunnable).start();
			}
		});

		textView_transieCount = (TextView) findViewById(R.id.transite_textView_transieCount);

		// 实例化对象
		transiteProjects = new ArrayList<TransiteProject>();
		// Both extras must be BusStop objects stored under "sb" and "eb"; the header code below
		// dereferences them directly.
		startBusStop = (BusStop) getIntent().getSerializableExtra(START_BUSSTOP);
		endBusStop = (BusStop) getIntent().getSerializableExtra(END_BUSSTOP);

		// 在子线程中计算换乘方案
		new Thread(transiteRunnable).start();

		// Setting the header after the thread starts is fine, because the worker never touches
		// this view.
		String fromToString = "{0} 到   {1}";
		if (startBusStop.getBusAnthorName() != null)
			fromToString = fromToString.replace("{0}", startBusStop
					.getBusStopName()
					+ "("
					+ startBusStop.getBusAnthorName() + ")");
		else
			fromToString = fromToString.replace("{0}",
					startBusStop.getBusStopName());
		if (endBusStop.getBusAnthorName() != null)
			fromToString = fromToString.replace("{1}", endBusStop
					.getBusStopName()
					+ "("
					+ endBusStop.getBusAnthorName() + ")");
		else
			fromToString = fromToString.replace("{1}", endBusStop
					.getBusStopName());

		textView_fromTo.setText(fromToString);
	}

	/**
	 * 返回按钮的点击事件
	 * 
	 * @param view
	 */
	public void title_btnLeftOnClick(View view) {
		this.finish();
	}

	/**
	 * 判断是否有直达的公交路线
	 * 
	 * @param startBusLineList
	 *            起点站台的公交路线
	 * @param endBusLineList
	 *            终点站台的公交路线
	 * @return 是否有直达的公交路线
	 */
	private Boolean queryDirect(List<BusLine> startBusLineList,
			List<BusLine> endBusLineList) {
		// Every line name shared by both lists adds a plan, so r reports whether at least one
		// direct line was found.
		Boolean r = false;
		for (BusLine s : startBusLineList) {
			for (BusLine e : endBusLineList) {
				if (s.getLineName().equals(e.getLineName())) {
					// Positions are 1-based and the last matching stop name wins; a stop name that
					// is not found leaves its count at 0.
					List<BusStop> busStops = databaseService
							.queryBusStopByBusLine(e.getLineName(), 2);
					int scount = 0;
					int ecount = 0;
					for (int i = 0; i < busStops.size(); i++) {
						if (busStops.get(i).getBusStopName()
								.equals(startBusStop.getBusStopName()))
							scount = i + 1;
						if (busStops.get(i).getBusStopName()
								.equals(endBusStop.getBusStopName()))
							ecount = i + 1;
					}
					TransiteProject transiteProject = new TransiteProject();
					// Example: start at index 2 (scount 3) and end at index 6 (ecount 7) give a
					// count of 4.
					transiteProject.setBusStopCount(Integer
							.toString(Math.abs(scount - ecount)));
					transiteProject.setEndBusLine(e.getLineName());
					transiteProject.setStartBusLine(s.getLineName());
					transiteProject.setProjectContent("");
					transiteProject.setStratBusStop(startBusStop);
					transiteProject.setEndBusStop(endBusStop);
					transiteProjects.add(transiteProject);
					r = true;
					// A direct line with fewer than 2 stops between the two stops ends the search
					// at once, skipping the remaining pairs.
					if (Math.abs(scount - ecount) < 2)
						return r;
				}
			}
		}
		return r;
	}

	/**
	 * 查找一次换乘的方案，并把换乘站台存入数据库的临时表中
	 * 
	 * @param startBusLineList
	 *            起点站台的公交路线
	 * @param endBusLineList
	 *            终点站台的公交路线
	 */
	private void queryTransferFirst(List<BusLine> startBusLineList,
			List<BusLine> endBusLineList) {
		// 在数据库中把临时的换成方案数据删除
		if (databaseService.deleteTransit()) {
			// 用于比较的公交路线
			List<List<BusStop>> startBusStopList = new LinkedList<List<BusStop>>();
			List<List<BusStop>> endBusStopList = new LinkedList<List<BusStop>>();
			// 将公交路线的线路信息放到变量中
			for (BusLine bl : startBusLineList) {
				// These stop lists line up by index with startBusLineList and endBusLineList, so
				// index i or k refers to the same line in both.
				startBusStopList.add(databaseService.queryBusStopByBusLine(
						bl.getLineName(), 2));
			}
			for (BusLine b : endBusLineList) {
				endBusStopList.add(databaseService.queryBusStopByBusLine(
						b.getLineName(), 2));
			}

			// 把超过10个换乘方案的退出
			int resultCount = 0;
			// 在只需要一次换乘的情况下查询数据
			search:
			for (int i = 0; i < startBusLineList.size(); i++) {
				List<BusStop> sBusStops = startBusStopList.get(i);
				for (int ii = 0; ii < sBusStops.size(); ii++) {
					for (int k = 0; k < endBusLineList.size(); k++) {
						List<BusStop> eBusStops = endBusStopList.get(k);
						for (int kk = 0; kk < eBusStops.size(); kk++) {
							// 起点的路线直接经过终点站
							if (endBusStop.getBusStopName().equals(
									sBusStops.get(ii).getBusStopName())) {
								int scount = 0;
								int ecount = 0;
								for (int j = 0; j < sBusStops.size(); j++) {
									if (sBusStops.get(j).getBusStopName()
											.equals(startBusStop
													.getBusStopName())) {
										// scount is the distance along the start line from the
										// start stop to stop ii.
										scount = Math.abs(j - ii);
										break;
									}
								}
								for (int j = 0; j < eBusStops.size(); j++) {
									if (eBusStops.get(j).getBusStopName()
											.equals(endBusStop
													.getBusStopName())) {
										ecount = Math.abs(j - kk);
										break;
									}
								}
								// The temporary table is cleared again so that only this
								// single-line plan remains and no transfer rows are joined later.
								databaseService.deleteTransit();
								TransiteProject transiteProject = new TransiteProject();
								transiteProject
										.setBusStopCount(Integer
												.toString(Math.abs(scount
														- ecount)));
								transiteProject.setEndBusLine(endBusLineList
										.get(k).getLineName());
								transiteProject
										.setStartBusLine(startBusLineList
												.get(i).getLineName());
								transiteProject.setProjectContent("");
								transiteProject
										.setStratBusStop(startBusStop);
								transiteProject.setEndBusStop(endBusStop);
								transiteProjects.add(transiteProject);
								break search;
							} else if (eBusStops
									.get(kk)
									.getBusStopName()
									.equals(sBusStops.get(ii)
											.getBusStopName())
									&& (eBusStops.get(kk).getBusAnthorName()
											+ "")
											.equals(sBusStops.get(ii)
													.getBusAnthorName() + "")) {
								int scount = 0;
								int ecount = 0;
								for (int j = 0; j < sBusStops.size(); j++) {
									if (sBusStops.get(j).getBusStopName()
											.equals(startBusStop
													.getBusStopName())) {
										// scount counts stops from the start stop to the transfer
										// stop on line i, and ecount counts stops from the
										// transfer stop kk to the end stop on line k.
										scount = Math.abs(j - ii);
										break;
									}
								}
								for (int j = 0; j < eBusStops.size(); j++) {
									if (eBusStops.get(j).getBusStopName()
											.equals(endBusStop
													.getBusStopName())) {
										ecount = Math.abs(j - kk);
										break;
									}
								}
								BusTarnsit busTarnsit = new BusTarnsit();
								busTarnsit.setaBusStop(eBusStops.get(kk)
										.getBusStopName());
								busTarnsit.setABusStopName(eBusStops.get(kk)
										.getBusAnthorName());
								busTarnsit.setStartBusLine(startBusLineList
										.get(i).getLineName());
								busTarnsit.setEndBusLine(endBusLineList
										.get(k).getLineName());
								busTarnsit.setStartBusStopCount(scount);
								busTarnsit.setEndBusStopCount(ecount);
								// Each shared stop becomes a row in the temporary table;
								// TransiteRunnable later reads those rows back to build the plans.
								databaseService.insertTempTransit(busTarnsit);
								// A transfer stop at most one stop from both ends (for example
								// scount 0, ecount 1) ends the search.
								if ((scount + ecount) < 2) {
									// 直接退出
									break search;
								}
								resultCount++;
								// The search stops after the eleventh counted row.
								if (resultCount > 10)
									break search;
							}
						}
					}
				}
			}
			startBusStopList.clear();
			endBusStopList.clear();
			Log.i("tag", "------end!!");
		}
	}

	/**
	 * 换成的方案的排序
	 */
	private void sortTransite() {
		// Bubble sort, ascending by stop count; counts are stored as text and parsed on each
		// comparison, so a non-numeric count throws NumberFormatException.
		for (int ii = 0; ii < transiteProjects.size(); ii++) {
			for (int j = 0; j < transiteProjects.size() - ii - 1; j++) {
				if (Integer.parseInt(transiteProjects.get(j).getBusStopCount()) > Integer
						.parseInt(transiteProjects.get(j + 1).getBusStopCount())) {
					TransiteProject temp = transiteProjects.get(j);
					transiteProjects.set(j, transiteProjects.get(j + 1));
					transiteProjects.set(j + 1, temp);
				}
			}
		}
	}

	/**
	 * A clickable text span that shows its stored text in a long toast when tapped.
	 */
	class URLSpanParser extends ClickableSpan {
		private String mUrl;
		private Context context;

		URLSpanParser(String url, Context _context) {
			mUrl = url;
			context = _context;
		}

		@Override
		public void onClick(View widget) {
			Toast toast = Toast.makeText(context, mUrl, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics session is paused and resumed together with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	class TransiteRunnable implements Runnable {
		@Override
		public synchronized void run() {
			// A fresh list for each run, so results from a previous search (before a swap) are not
			// mixed in.
			transiteProjects = new ArrayList<TransiteProject>();
			// 查询起点站台和终点站台有多少路线通过
			List<BusLine> startBusLineList = databaseService
					.queryBusLineByBusStopForTransite(startBusStop);
			List<BusLine> endBusLineList = databaseService
					.queryBusLineByBusStopForTransite(endBusStop);

			// 判断是否有直达的公交路线
			Boolean haveDirect = queryDirect(startBusLineList, endBusLineList);

			// 判断是否要做换乘
			if (!haveDirect) {
				// 进行第一次循环查询，如果有站台路过终点，就认为换乘方案成立
				queryTransferFirst(startBusLineList, endBusLineList);

				// 在数据库中查看已有的换乘起点和终点路线
				temp_stratBusLineList = databaseService
						.queryTarnsiteStartBuslines();
				temp_endBusLineList = databaseService.queryTarnsiteEndBuslines();
				for (String s : temp_stratBusLineList) {
					for (String e : temp_endBusLineList) {
						// A non-null result is read as content followed by '|' and a stop count.
						String r = databaseService.getHtmlTransit(s, e);
						if (r != null) {
							// 将后面的站数提取出来
							String count = r.substring(r.lastIndexOf('|') + 1);
							// 将经过的公交路线提取出来
							String content = r.replace("|" + count, "");
							// 生成实体并存入容器中
							TransiteProject transiteProject = new TransiteProject();
							transiteProject.setBusStopCount(count);
							transiteProject.setEndBusLine(e);
							transiteProject.setStartBusLine(s);
							transiteProject.setProjectContent(content);
							transiteProject.setStratBusStop(startBusStop);
							transiteProject.setEndBusStop(endBusStop);
							transiteProjects.add(transiteProject);
						}
					}
				}
			}
			// Direct and transfer plans are sorted the same way, so the fewest stops come first.
			sortTransite();
			// The list is captured before posting, so the UI callback shows this run's results
			// even if a later run replaces the field.
			final List<TransiteProject> projects = transiteProjects;
			// Adapter and text updates are posted to the list view so they run on the UI thread.
			listView_transiteContent.post(new Runnable() {
				@Override
				public void run() {
					listView_transiteContent
							.setAdapter(new lv_Transite_DataAdapter(context,
									projects));
					textView_transieCount
							.setText("共有{0}种换乘方案"
									.replace("{0}", projects.size() + ""));
				}
			});
			progressDialog.dismiss();
		}
	}
}
