/*
 * Checks favorites from end to end. The hearts on the stop and line detail screens add and remove
 * favorites, and MyFavoritesActivity lists them in a stops group and a lines group, opens the
 * matching detail screen on a tap and deletes entries through its selection bar. The helpers build
 * each screen from the intent the app itself sends. rows flattens the visible list into one string
 * of group titles, names, a time check and check-box state, so a single assertion covers order and
 * selection. DatabaseService is queried directly to confirm that changes reached storage.
 */
package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almefen.dto.BusLine;
import com.almefen.dto.BusStop;
import com.almefen.service.DatabaseService;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;
import calvirio.bus.Start;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Matches the saved-time label: a four-digit year, two-digit month and day, then
	 * hours:minutes. Rows whose time fails to match get "(no time)".
	 */
	private static final String TIME = "收藏时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

	/** SiteDetailActivity as the stop search opens it: alias "" when the stop has none. */
	private static Activity siteDetail(String name, String alias) {
		BusStop stop = new BusStop();
		stop.setBusStopName(name);
		// The empty alias becomes null on the BusStop used for the database lookup, but stays ""
		// in the intent extra.
		stop.setBusAnthorName(alias.equals("") ? null : alias);
		Intent intent = new Intent().putExtra("Sites", (Serializable) new DatabaseService().queryBusLineByBusStop(stop))
				.putExtra("busStopName", name).putExtra("busStopAnthorName", alias);
		return Robolectric.buildActivity(SiteDetailActivity.class, intent).setup().get();
	}

	private static Activity linesDetail(String name) {
		Intent intent = new Intent().putExtra("intent_busline", new DatabaseService().queryBusLine(name));
		return Robolectric.buildActivity(LinesDetailActivity.class, intent).setup().get();
	}

	/** Taps the title bar's right button and checks the toast and the picture it leaves. */
	private static void heart(Activity detail, String toast, int picture) {
		ImageButton button = (ImageButton) detail.findViewById(R.id.partment_title_imageButton_rightBtn);
		button.performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// getCreatedFromResId tells which drawable the button now shows: the subtraction heart
		// once favorited, the add heart once removed.
		assertEquals(picture, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	/** MyFavoritesActivity as the launcher's button opens it. */
	private static ActivityController<MyFavoritesActivity> favorites(Activity index) {
		index.findViewById(R.id.index_btn_favorites).performClick();
		// The launcher's click only records an intent. Building the activity from it follows the
		// real start path, and the controller is returned so the test can pause and resume it
		// later.
		return Robolectric.buildActivity(MyFavoritesActivity.class, shadowOf(index).getNextStartedActivity()).setup();
	}

	private static ExpandableListView list(Activity favorites) {
		// Idling the main looper lets pending list updates and layout run before the children are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) favorites.findViewById(R.id.expandableListView1);
	}

	/** The rows shown: group titles, then each entry's name, whether 收藏时间 is there, and its check box [x] / [ ] when shown. */
	private static String rows(Activity favorites) {
		ExpandableListView list = list(favorites);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.myfavorites_textView_busNummber);
			// Group header rows have no name view and are TextViews themselves, so only their text
			// is appended.
			if (name == null) {
				text.append(((TextView) row).getText()).append(";");
				continue;
			}
			String time = ((TextView) row.findViewById(R.id.myfavorites_textView_busTime)).getText().toString();
			CheckBox box = (CheckBox) row.findViewById(R.id.myfavorites_checkbox_select);
			// A hidden box adds nothing and a visible one adds [x] or [ ]; for example, 和平路 with a
			// matching time and an unchecked visible box gives "和平路[ ];".
			text.append(name.getText()).append(time.matches(TIME) ? "" : "(no time)")
					.append(box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? "[x]" : "[ ]").append(";");
		}
		return text.toString();
	}

	/** Taps the row at that place and returns the screen it opens. */
	private static Intent tap(Activity favorites, int position) {
		ExpandableListView list = list(favorites);
		// The position counts visible children, headers included. With both groups expanded, 0 is
		// the stops header, 1 and 2 are the stops, 3 is the lines header and 4 is the line. A null
		// result means the tap started nothing.
		list.performItemClick(list.getChildAt(position), position, 0);
		return shadowOf(favorites).getNextStartedActivity();
	}

	@Test
	public void addFromDetailScreensSeeOpenAndTakeOut() throws Exception {
		Activity index = Start.launcher();
		heart(siteDetail("天津站", "后广场"), "收藏成功", R.drawable.heart_subtraction_seletor);
		heart(siteDetail("和平路", ""), "收藏成功", R.drawable.heart_subtraction_seletor);
		heart(linesDetail("601路"), "收藏成功", R.drawable.heart_subtraction_seletor);

		ActivityController<MyFavoritesActivity> controller = favorites(index);
		MyFavoritesActivity favorites = controller.get();
		// Both groups are expanded, the aliased stop shows its alias in parentheses, and each
		// entry's time matches TIME.
		assertEquals("已收藏的站点;和平路;天津站(后广场);已收藏的线路;601路;", rows(favorites));

		Intent site = tap(favorites, 2);
		assertEquals(SiteDetailActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("天津站", site.getStringExtra("busStopName"));
		assertEquals("后广场", site.getStringExtra("busStopAnthorName"));
		List<?> lines = (List<?>) site.getSerializableExtra("Sites");
		assertEquals(1, lines.size());
		assertEquals("601路", ((BusLine) lines.get(0)).getLineName());
		Intent plain = tap(favorites, 1);
		assertEquals("", plain.getStringExtra("busStopAnthorName"));
		// The stop without an alias is sent with an empty alias and both lines that pass it.
		assertEquals(2, ((List<?>) plain.getSerializableExtra("Sites")).size());
		Intent line = tap(favorites, 4);
		assertEquals(LinesDetailActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("1元", ((BusLine) line.getSerializableExtra("intent_busline")).getTicket());

		// 已收藏的打开时就是取消收藏的图，再点一次取消收藏
		Activity[] opened = { Robolectric.buildActivity(SiteDetailActivity.class, site).setup().get(),
				Robolectric.buildActivity(SiteDetailActivity.class, plain).setup().get(),
				Robolectric.buildActivity(LinesDetailActivity.class, line).setup().get() };
		for (Activity detail : opened) {
			ImageButton button = (ImageButton) detail.findViewById(R.id.partment_title_imageButton_rightBtn);
			assertEquals(R.drawable.heart_subtraction_seletor, shadowOf(button.getDrawable()).getCreatedFromResId());
			heart(detail, "已取消收藏", R.drawable.heart_add_selector);
		}
		DatabaseService db = new DatabaseService();
		assertFalse(db.isExistBusStopInFavorites("天津站", "后广场") || db.isExistBusStopInFavorites("和平路", "")
				|| db.isExistBusLineInFavorites("601路"));
		// 回到收藏页时列表跟着变
		controller.pause().resume();
		assertEquals("已收藏的站点;已收藏的线路;", rows(favorites));
	}

	@Test
	public void selectBarDeletesTheSelected() throws Exception {
		Activity index = Start.launcher();
		heart(siteDetail("天津站", "后广场"), "收藏成功", R.drawable.heart_subtraction_seletor);
		heart(siteDetail("和平路", ""), "收藏成功", R.drawable.heart_subtraction_seletor);
		heart(linesDetail("601路"), "收藏成功", R.drawable.heart_subtraction_seletor);
		MyFavoritesActivity favorites = favorites(index).get();
		View bar = favorites.findViewById(R.id.myfavorites_ly_selectbar);
		assertEquals(View.GONE, bar.getVisibility());

		// Menu键打开选择栏，动画结束后每项出现勾选框
		favorites.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The bar opens with an animation; idling one second of looper time lets it finish, so the
		// visibility and check boxes are final.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("已收藏的站点;和平路[ ];天津站(后广场)[ ];已收藏的线路;601路[ ];", rows(favorites));

		// 没选中时删除：提示，不弹对话框
		favorites.findViewById(R.id.myfavorites_btn_selectDelete).performClick();
		assertEquals("请先选中要删除的项", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 多选时点一项只是勾选它；反选
		assertNull(tap(favorites, 1));
		assertEquals("已收藏的站点;和平路[x];天津站(后广场)[ ];已收藏的线路;601路[ ];", rows(favorites));
		favorites.findViewById(R.id.myfavorites_btn_selectInvert).performClick();
		// Invert flips every entry's box: 和平路 goes off and the other two go on.
		assertEquals("已收藏的站点;和平路[ ];天津站(后广场)[x];已收藏的线路;601路[x];", rows(favorites));

		// 确认后删除选中的，列表刷新
		favorites.findViewById(R.id.myfavorites_btn_selectDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要确认删除收藏", shadowOf(dialog).getMessage());
		// Confirming deletes 天津站 and 601路. The rows and the database both drop them, leaving one
		// stop favorite and no line favorite.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("已收藏的站点;和平路[ ];已收藏的线路;", rows(favorites));
		DatabaseService db = new DatabaseService();
		assertEquals(1, db.queryFavoriteBusStopList().size());
		assertTrue(db.queryFavoriteBusLineList().isEmpty());

		favorites.findViewById(R.id.myfavorites_btn_selectAll).performClick();
		assertEquals("已收藏的站点;和平路[x];已收藏的线路;", rows(favorites));

		// 返回键先收起选择栏，再返回才关闭；标题栏右侧按钮也能打开它
		favorites.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("已收藏的站点;和平路;已收藏的线路;", rows(favorites));
		assertFalse(favorites.isFinishing());
		favorites.findViewById(R.id.partment_title_imageButton_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, bar.getVisibility());
		favorites.findViewById(R.id.partment_title_imageButton_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bar.getVisibility());
		favorites.onBackPressed();
		assertTrue(favorites.isFinishing());
	}
}
