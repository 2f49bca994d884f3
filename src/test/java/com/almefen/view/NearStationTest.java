package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.almefen.dto.BusLine;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;
import calvirio.bus.Start;

@RunWith(RobolectricTestRunner.class)
public class NearStationTest {
	/** Sets the phone's last GPS fix (null = no fix), opens 附近车站 from the launcher and waits for its search. */
	private static Activity openNear(Double lat, Double lng) throws Exception {
		// With lat null, no fix is set and lng is ignored.
		if (lat != null)
			setPosition(lat, lng);
		Activity index = Start.launcher();
		index.findViewById(R.id.index_btn_near).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		Activity near = Robolectric.buildActivity(NearStationActivity.class, intent).setup().get();
		waitForSearch();
		return near;
	}

	private static void setPosition(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The search runs on its own thread and closes the progress dialog when done. */
	private static void waitForSearch() throws InterruptedException {
		// The latest dialog is the progress dialog that the screen shows when it opens.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls for up to 200 × 20 ms = 4 s. Running the main looper lets the search thread's
		// posted dismiss take effect.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("progress dialog still showing", progress.isShowing());
	}

	/** Each row as shown: name | distance | lines. */
	private static String rows(Activity near) {
		ListView list = (ListView) near.findViewById(R.id.nearstation_listView_siteList);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(text(row, R.id.nearstation_textView_siteName)).append('|')
					.append(text(row, R.id.nearstation_textView_Distance)).append('|')
					.append(text(row, R.id.nearstation_textView_lineName).trim()).append('\n');
		}
		return sb.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A finger put down and lifted on the item's point of the map, as the window hands it on. */
	private static void tap(Activity near, MapView map, OverlayItem item) {
		// toPixels gives pixels inside the map. The map's window offset is added because the event
		// enters at the decor view.
		Point p = map.getProjection().toPixels(item.getPoint(), null);
		int[] at = new int[2];
		map.getLocationInWindow(at);
		// Down and up share one time and have meta state 0, so together they read as one tap.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			near.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + p.x, at[1] + p.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearStopsByDistanceWithLinesAndTapOpensStop() throws Exception {
		// the map's place search knows two bus stops within 700 m of the fix and one beyond
		MKSearch.addPlace("公交站", "和平路", "601路;602路", new GeoPoint(39126000, 117200000));
		MKSearch.addPlace("公交站", "营口道", "602路;800路", new GeoPoint(39124500, 117202500));
		MKSearch.addPlace("公交站", "西站", "602路", new GeoPoint(39159000, 117162000));
		Activity near = openNear(39.1250, 117.200);
		assertEquals("附近车站", text(near, R.id.partment_title_titleName));
		// the reverse geocoder's address of the position
		assertEquals("39.125000,117.200000", text(near, R.id.nearstation_textView_currentLocation));
		// stops inside the box, nearest first; 天津站, 南京路, 小白楼 and 西站 are too far
		assertEquals("和平路|109米|601路 602路\n滨江道|218米|601路\n解放桥|356米|601路\n营口道|465米|602路\n", rows(near));

		// the map: the bus stop overlay and "my position" at the fix
		MapView map = (MapView) near.findViewById(R.id.bmapView);
		// Overlay 0 holds the bus stops and overlay 1 holds the position.
		assertEquals(2, map.getOverlays().size());
		OverlayItem me = ((ItemizedOverlay<?>) map.getOverlays().get(1)).getItem(0);
		assertEquals(39125000, me.getPoint().getLatitudeE6());
		assertEquals(117200000, me.getPoint().getLongitudeE6());
		assertEquals("39.125000,117.200000", me.getSnippet());
		ItemizedOverlay<?> stops = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// Only the two place-search stops near the fix get markers; 西站 is left out.
		assertEquals(2, stops.size());
		assertEquals("和平路", stops.getItem(0).getTitle());
		assertEquals("营口道", stops.getItem(1).getTitle());

		// open the map and tap 和平路's marker: its lines; choosing 602路 opens that line
		((SlidingDrawer) near.findViewById(R.id.nearstation_slidingDrawer_mapTap)).open();
		shadowOf(Looper.getMainLooper()).idle();
		tap(near, map, stops.getItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("和平路(该站点下的线路)", shadowOf(dialog).getTitle().toString());
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		// Item 1 is 602路, the second line listed for 和平路.
		shadowOf(dialog).clickOnItem(1);
		Intent line = shadowOf(near).getNextStartedActivity();
		assertEquals(LinesDetailActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("602路", ((BusLine) line.getSerializableExtra("intent_busline")).getLineName());
		// 营口道's 800路 is not in the bus data
		tap(near, map, stops.getItem(1));
		// Item 1 is 800路, which has no bus data: a toast appears and no screen opens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("无法获得数据", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(near).getNextStartedActivity());
		((SlidingDrawer) near.findViewById(R.id.nearstation_slidingDrawer_mapTap)).close();

		// tapping the first row opens the nearest stop (not the database's first) with both its lines
		ListView list = (ListView) near.findViewById(R.id.nearstation_listView_siteList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(near).getNextStartedActivity();
		assertEquals(SiteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("和平路", detail.getStringExtra("busStopName"));
		// A stop without an alias passes "", not null.
		assertEquals("", detail.getStringExtra("busStopAnthorName"));
		Activity site = Robolectric.buildActivity(SiteDetailActivity.class, detail).setup().get();
		ListView lines = (ListView) site.findViewById(R.id.sitedetail_listView_busList);
		assertEquals(3, lines.getAdapter().getCount()); // header + 2 lines
		assertEquals("共有2条线路经过", text(site, R.id.sitedetail_textView_linesCount));

		// the phone has moved to 西站: the right title button looks again
		setPosition(39.1590, 117.162);
		near.findViewById(R.id.partment_title_imageButton_rightBtn).performClick();
		waitForSearch();
		assertEquals("39.159000,117.162000", text(near, R.id.nearstation_textView_currentLocation));
		assertEquals("西站|0米|602路\n", rows(near));
		// A new search replaces the overlays rather than adding to them.
		assertEquals(2, map.getOverlays().size());
		assertEquals(39159000, ((ItemizedOverlay<?>) map.getOverlays().get(1)).getItem(0).getPoint().getLatitudeE6());
	}

	@Test
	public void noPositionShowsToastAndClosesProgress() throws Exception {
		Activity near = openNear(null, null);
		assertEquals("无法获取您的位置", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) near.findViewById(R.id.nearstation_listView_siteList);
		// Without a position, no adapter is ever set.
		assertEquals(null, list.getAdapter());
		assertEquals("", text(near, R.id.nearstation_textView_currentLocation));
	}
}
