/*
 * Walks line search and stop search through the real screens, from the launcher through a results
 * list to the detail screens and across to each other. open, search and tap each click something
 * and then build the activity named by the next started intent, so every step runs as the app
 * would start it. rows renders every adapter row as its joined texts, so one list assertion covers
 * order, numbering, aliases and headers. The third test checks that empty or unknown input only
 * shows a toast and starts nothing.
 */
package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;
import calvirio.bus.Start;

/** 线路查询和站点查询：从主窗体进入，经列表到详情，再互相跳转（数据见assets/busdata.sql） */
@RunWith(RobolectricTestRunner.class)
public class LineAndStopSearchTest {

	@Test
	public void lineSearchListsLinesThenShowsStopsThenStop() throws Exception {
		Activity lines = open(Start.launcher(), R.id.index_textview_lines);
		Activity select = search(lines, R.id.lines_editText_linesName, R.id.lines_btn_sreach, "60");
		ListView list = (ListView) select.findViewById(R.id.selectlines_listView_linesList);
		assertEquals(Arrays.asList("601路 6:00-22:00 1元", "602路 6:30-21:30 2元"), rows(list));

		Activity detail = tap(select, list, 0);
		list = (ListView) detail.findViewById(R.id.linesdetail_listView_sitesList);
		// 列表头，然后按顺序编号的站点，有别名的放在括号里
		assertEquals(Arrays.asList("601路 6:00-22:00 1元", "1.天津站(后广场)", "2.解放桥", "3.和平路", "4.滨江道", "5.南京路"),
				rows(list));

		// 点“3.和平路”（列表头占第0行）：没有别名，两条线路经过
		Activity site = tap(detail, list, 3);
		list = (ListView) site.findViewById(R.id.sitedetail_listView_busList);
		assertEquals(Arrays.asList("和平路 共有2条线路经过", "601路 6:00-22:00 1元", "602路 6:30-21:30 2元"), rows(list));
	}

	@Test
	public void stopSearchListsStopsThenShowsLinesThenLine() throws Exception {
		Activity sites = open(Start.launcher(), R.id.index_textview_sites);
		Activity select = search(sites, R.id.sites_editText_sitesName, R.id.sites_btn_sreach, "站");
		ListView list = (ListView) select.findViewById(R.id.selectsites_listView_sitesList);
		// The aliased stop is listed as name(alias); tapping it below looks up lines by both name
		// and alias.
		assertEquals(Arrays.asList("西站", "天津站(后广场)"), rows(list));

		// 有别名的站点：按名称和别名查经过的线路
		Activity site = tap(select, list, 1);
		list = (ListView) site.findViewById(R.id.sitedetail_listView_busList);
		assertEquals(Arrays.asList("天津站(后广场) 共有1条线路经过", "601路 6:00-22:00 1元"), rows(list));

		Activity detail = tap(site, list, 1);
		list = (ListView) detail.findViewById(R.id.linesdetail_listView_sitesList);
		assertEquals("601路 6:00-22:00 1元", rows(list).get(0));
		assertEquals("1.天津站(后广场)", rows(list).get(1));
		// Six rows: the header plus the line's five stops.
		assertEquals(6, list.getCount());
	}

	@Test
	public void emptyOrUnknownNamesOnlyShowAToast() throws Exception {
		Activity index = Start.launcher();
		Activity lines = open(index, R.id.index_textview_lines);
		// Input of only spaces counts as empty, giving the enter-a-line-name toast rather than a
		// search.
		assertToast(lines, R.id.lines_editText_linesName, R.id.lines_btn_sreach, "  ", "请输入线路名称");
		assertToast(lines, R.id.lines_editText_linesName, R.id.lines_btn_sreach, "999", "没有查询到数据");
		Activity sites = open(index, R.id.index_textview_sites);
		assertToast(sites, R.id.sites_editText_sitesName, R.id.sites_btn_sreach, "", "站点名称为空");
		assertToast(sites, R.id.sites_editText_sitesName, R.id.sites_btn_sreach, "机场", "无法查询到数据");
	}

	private static void assertToast(Activity screen, int edit, int button, String text, String toast) {
		((EditText) screen.findViewById(edit)).setText(text);
		screen.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// No started activity shows that the toast ended the search.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return next(from);
	}

	private static Activity search(Activity screen, int edit, int button, String text) throws Exception {
		((EditText) screen.findViewById(edit)).setText(text);
		screen.findViewById(button).performClick();
		return next(screen);
	}

	private static Activity tap(Activity screen, ListView list, int position) throws Exception {
		shadowOf(list).performItemClick(position);
		return next(screen);
	}

	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is resolved from the intent's component name, so one helper serves whichever
		// screen was started; asSubclass throws if it is not an Activity.
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	/** 每一行显示的文字，同一行的TextView用空格隔开 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Each row is built fresh through getView with no recycled view, so rows outside the
		// visible area are included too.
		for (int i = 0; i < list.getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)).trim());
		return rows;
	}

	private static String text(View view) {
		// A TextView adds its text with a leading space and a group adds its children in order, so
		// after trim a row reads like "601路 6:00-22:00 1元"; other views add nothing.
		if (view instanceof TextView)
			return " " + ((TextView) view).getText();
		String s = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s += text(((ViewGroup) view).getChildAt(i));
		return s;
	}
}
