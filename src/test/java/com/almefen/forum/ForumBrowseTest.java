/*
 * Drives the forum screens end to end under Robolectric against the local forum server that
 * ForumScreens starts before each test. Threads are posted through the app's own services; then
 * the board list, paging, read marks, the thread page and refresh are checked, along with failures
 * when the server cannot be reached and a MainService that was destroyed. Background work posts
 * its results to the main looper, so each check on an asynchronous result goes through waitFor.
 */
package com.almefen.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almefen.forum.service.DBService;
import com.almefen.forum.service.ForumService;
import com.almefen.forum.service.MainService;
import com.almefen.forum.service.Task;
import com.almefen.forum.service.UserService;
import com.almefen.forum.test.TestActivity;
import com.almefen.forum.view.ForumContentActivity;
import com.almefen.forum.view.ForumListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;
import calvirio.bus.Start;

@RunWith(RobolectricTestRunner.class)
public class ForumBrowseTest extends ForumScreens {
	/**
	 * Set by postThreads from the registration answer and put into every Task that task() builds,
	 * so postThreads must run first.
	 */
	private String uid;

	@Test
	public void browseBoardAndThread() throws Exception {
		postThreads();
		ListView list = openBoard();
		// 第一页10个主题, 最后回复的在前; 带图的有图标; 都未读
		assertEquals(10 + 1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("主题1", text(row, R.id.tvItemTitle));
		assertEquals("津城小明&小红", text(row, R.id.textView_sender));
		String time = text(row, R.id.textView_sendTime);
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("11", text(row, R.id.textView_response));
		assertEquals("0", text(row, R.id.textView_scan));
		assertEquals(View.GONE, row.findViewById(R.id.imageView_hasPic).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageView_hasPic).getVisibility());
		assertEquals("带图的主题", text(list.getChildAt(1), R.id.tvItemTitle));
		assertEquals(R.drawable.forum_dot_blue, dot(row));
		// 最后一行"查看更多"经MainService取第二页(3个, 别的板块的不在内), 再取就没有了
		View more = list.getAdapter().getView(10, null, list);
		assertEquals("查看更多", text(more, R.id.textView_lookMore));
		list.performItemClick(more, 10, -1);
		// 13 topics of board 41 plus the footer; index 12 is 主题2, the oldest, because newer topics
		// follow 主题1.
		waitFor(() -> list.getAdapter().getCount() == 13 + 1);
		assertEquals("主题2", text(list.getAdapter().getView(12, null, list), R.id.tvItemTitle));
		list.performItemClick(more, 13, -1);
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// Count unchanged: the empty page added no rows.
		assertEquals(14, list.getAdapter().getCount());
		// 点主题: 打开帖子, 该行标为已读
		ForumListActivity board = (ForumListActivity) list.getContext();
		View first = list.getChildAt(0);
		list.performItemClick(first, 0, 1);
		waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent it = shadowOf(board).getNextStartedActivity();
		// Idling runs the work the click posted before the row is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.forum_dot_gray, dot(first));
		assertEquals(0xffa7a7a7, ((TextView) first.findViewById(R.id.tvItemTitle)).getCurrentTextColor());
		ForumContentActivity thread = Robolectric.buildActivity(ForumContentActivity.class, it).setup().get();
		WebView web = thread.findViewById(R.id.tvItemContent);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The opening post plus 11 replies make 12 floors, 10 per page, so floors 11 and 12 belong
		// to the second page.
		assertTrue(html, html.contains("楼主") && html.contains("沙发") && html.contains("板凳") && html.contains("10层"));
		// 作者名等服务器的文字是文字, 不是HTML
		assertTrue(html.contains("第一个主题的内容：路口修好了") && html.contains("<b>津城小明&amp;小红</b>") && html.contains(time));
		assertFalse(html.contains("11层"));
		// 非WIFI时不载头像
		assertTrue(html.contains("file:///android_asset/noavatarl.gif"));
		// 满10楼才有"查看更多", 点它取第二页
		View container = thread.findViewById(R.id.ly_container);
		assertEquals(View.VISIBLE, container.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A touch down on the container requests the next page; after the second page it is
		// hidden.
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("12层"));
		assertEquals(View.GONE, container.getVisibility());
		// 帖子刷新: 回到第一页
		thread.findViewById(R.id.reloadbutton).performClick();
		waitFor(() -> !shadowOf(web).getLastLoadDataWithBaseURL().data.contains("11层"));
		// 列表刷新: 打开过两次第一页, 浏览数为2
		board.findViewById(R.id.reloadbutton).performClick();
		waitFor(() -> "2".equals(text(list.getAdapter().getView(0, null, list), R.id.textView_scan)));
		assertEquals(10 + 1, list.getAdapter().getCount());
		// 帖子刷新失败: 进度框关掉
		server.stop();
		thread.findViewById(R.id.reloadbutton).performClick();
		// Taken right after the click, so this is the progress window that reload opened.
		PopupWindow progress = shadowOf(thread.getApplication()).getLatestPopupWindow();
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void mainServiceStopsWhenDestroyed() throws Exception {
		// The sleeps let background threads settle before and after the task is queued.
		Robolectric.buildService(MainService.class).create().destroy();
		Thread.sleep(300);
		Map m = new HashMap();
		m.put("fid", "41");
		Task task = new Task(Task.FORUM_LIST, m);
		MainService.newTask(task);
		Thread.sleep(300);
		// remove returns true only if the task is still queued, i.e. nothing consumed it; removing
		// it also clears the shared static list for later tests.
		assertTrue(MainService.allTask.remove(task));
	}

	@Test
	public void serverUnreachable() throws Exception {
		postThreads();
		ListView list = openBoard();
		Activity board = (Activity) list.getContext();
		// 刷新失败时列表照旧, 点主题仍能打开
		System.setProperty("http.proxyPort", "1");
		board.findViewById(R.id.reloadbutton).performClick();
		waitFor(() -> "无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		list.performItemClick(list.getChildAt(0), 0, 1);
		waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
		shadowOf(board).getNextStartedActivity();
		// Old toasts are cleared so each waitFor sees only a toast from the step after it.
		ShadowToast.reset();
		server.stop();
		list.performItemClick(list.getChildAt(0), 0, 1);
		waitFor(() -> "无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(board).getNextStartedActivity());
		ShadowToast.reset();
		board.findViewById(R.id.reloadbutton).performClick();
		waitFor(() -> "无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Follows the app's path from the launcher: the forum button starts TestActivity, which writes
	 * the settings (dbversion 1.1), starts MainService and opens the board; the service goes into
	 * the inherited field so the shared teardown stops it.
	 */
	private ListView openBoard() throws Exception {
		Activity index = Start.launcher();
		index.findViewById(R.id.index_btn_forum).performClick();
		Activity test = Robolectric.buildActivity(TestActivity.class, shadowOf(index).getNextStartedActivity())
				.setup().get();
		assertEquals("1.1", new DBService(test).getConfigItem("dbversion"));
		service = Robolectric.buildService(MainService.class, shadowOf(test).getNextStartedService()).create().get();
		Intent it = shadowOf(test).getNextStartedActivity();
		Activity board = Robolectric.buildActivity(ForumListActivity.class, it).setup().get();
		assertEquals("津城新鲜事", text(board, R.id.tvItemTitle));
		return board.findViewById(R.id.titleListView);
	}

	/** 板块41发13个主题(一个带图), 主题1回复11次; 板块42一个主题 */
	private void postThreads() throws Exception {
		Map user = new HashMap();
		user.put("username", "津城小明&小红");
		user.put("password", "secret");
		user.put("email", "xm@example.com");
		uid = UserService.getInstance().userRegister(user).getUid();
		// Each post and reply is asserted so a server error shows up here, not as a wrong list
		// later.
		for (int i = 1; i <= 12; i++)
			assertTrue(ForumService.getInstance().newSubject(task(Task.FORUM_NEW_SUBJECT, "fid", "41", "subject", "主题" + i,
					"message", i == 1 ? "第一个主题的内容：路口修好了" : "第" + i + "个主题的内容，写满十个字")));
		assertTrue(ForumService.getInstance().newSubject(task(Task.FORUM_NEW_SUBJECT, "fid", "42", "subject", "别的板块",
				"message", "这是别的板块的主题内容")));
		// A temporary .png file with a few header bytes serves as the attachment.
		File png = File.createTempFile("pic", ".png");
		png.deleteOnExit();
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// 带图发帖的返回值归发帖的测试(PostTest)管
		ForumService.getInstance().sendNewSubjectWithPic(task(Task.FORUM_NEW_SUBJECT, "fid", "41", "subject", "带图的主题",
				"message", "看看这张照片吧，路口拍的", "srcPath", png.getPath()));
		// All replies go to tid 1, the first topic posted, which makes it the most recently
		// replied.
		for (int i = 1; i <= 11; i++)
			assertTrue(ForumService.getInstance().reSubject(task(Task.FORUM_RE_SUBJECT, "tid", "1", "message", "第" + i + "条回复，十个字以上")));
	}

	/**
	 * kv holds key, value pairs and must have even length; keys given there override uid and
	 * username.
	 */
	private Task task(int id, String... kv) {
		Map m = new HashMap();
		m.put("uid", uid);
		m.put("username", "津城小明");
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return new Task(id, m);
	}

	private static int dot(View row) {
		// Returns the drawable resource the read marker was created from: blue for unread, gray
		// for read.
		return shadowOf(((ImageView) row.findViewById(R.id.imageView_isRead)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Object v, int id) {
		View view = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time; the final
		// assert fails the test on timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
