/*
 * Covers forum posting end to end, starting from a board where alice has just registered. The
 * static helpers chain the screens: newThread fills in and submits the form, postAndOpen also
 * reloads the board and opens the newest thread, replyForm and pictureReplyForm open the reply
 * form, and replyAndReload submits a reply, hands its result back to the thread and returns the
 * reloaded page HTML. MediaScanner is registered under the media store authority so the camera and
 * album flows have files to work with. The last test calls ForumService directly and expects false
 * for posts the server refuses.
 */
package com.almefen.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.almefen.forum.dto.ForumListDto;
import com.almefen.forum.service.ForumService;
import com.almefen.forum.service.Task;
import com.almefen.forum.service.UserService;
import com.almefen.forum.view.ForumContentActivity;
import com.almefen.forum.view.ForumListActivity;
import com.almefen.forum.view.ImageViewShow;
import com.almefen.forum.view.RegisterActivity;
import com.almefen.forum.view.SendPostsActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends ForumScreens {
	/** The board, with alice registered and so logged in. */
	ForumListActivity loggedIn() throws Exception {
		// Registering alice leaves her logged in, so no separate login step is needed; the
		// register screen finishing marks it.
		ForumListActivity board = board();
		RegisterActivity register = registerScreen(loginScreen(board));
		send(register, "alice", "secret1", "secret1");
		await(register::isFinishing);
		return board;
	}

	/** 发表新帖 -> title and content -> submit. */
	static SendPostsActivity newThread(ForumListActivity board, String title, String content) {
		// The board's send-thread button starts SendPostsActivity, and next hands back that form
		// so its fields can be filled.
		board.findViewById(R.id.linear_sendTiezi).performClick();
		SendPostsActivity form = next(board, SendPostsActivity.class);
		type(form, R.id.editText_postTitle, title);
		type(form, R.id.ecitView_postContent, content);
		form.findViewById(R.id.submit).performClick();
		return form;
	}

	/** Posts a thread, reloads the board (刷新) and opens the thread. */
	static ForumContentActivity postAndOpen(ForumListActivity board, String title) throws Exception {
		// The content is long enough for the server's content-length rule, unlike the short text
		// in the refusal test.
		SendPostsActivity form = newThread(board, title, "听说周末有几条线路要临时改线，有谁知道详情吗");
		await(form::isFinishing);
		assertEquals("主题发布成功", ShadowToast.getTextOfLatestToast());
		board.findViewById(R.id.reloadbutton).performClick();
		ListView list = board.findViewById(R.id.titleListView);
		// After the reload the list holds two rows, with the thread just posted expected at index
		// 0.
		await(() -> list.getAdapter().getCount() == 2);
		ForumListDto thread = (ForumListDto) list.getAdapter().getItem(0);
		assertEquals(title, thread.getTitle());
		assertEquals("alice", thread.getUser());
		shadowOf(list).performItemClick(0);
		// The item click starts the thread screen asynchronously, so the test waits for a started
		// activity before building it.
		await(() -> shadowOf(board).peekNextStartedActivity() != null);
		return next(board, ForumContentActivity.class);
	}

	/** 回复主题 -> the reply form. */
	static SendPostsActivity replyForm(ForumContentActivity thread) {
		thread.findViewById(R.id.linear_sendTiezi).performClick();
		return next(thread, SendPostsActivity.class);
	}

	/** 回复主题 on a device with a memory card and a media store. */
	static SendPostsActivity pictureReplyForm(ForumContentActivity thread) {
		// External storage is mounted and MediaScanner registered under MediaStore.AUTHORITY
		// before the reply form opens, so the picture buttons find a card and a provider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		return replyForm(thread);
	}

	/** Sends the reply and hands its result back to the thread, which reloads. */
	static String replyAndReload(ForumContentActivity thread, SendPostsActivity reply, String text) throws Exception {
		type(reply, R.id.ecitView_postContent, text);
		reply.findViewById(R.id.submit).performClick();
		await(reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// Result code 2 is what the reply form sets on success. Feeding it back through
		// receiveResult makes the thread reload, which shows up as the reply text in the WebView's
		// last loaded HTML.
		assertEquals(2, shadowOf(reply).getResultCode());
		shadowOf(thread).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), null);
		WebView page = thread.findViewById(R.id.tvItemContent);
		await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text));
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(text));
		return html;
	}

	@Test
	public void newThreadAndReplyThroughMainService() throws Exception {
		ForumContentActivity thread = postAndOpen(loggedIn(), "周末公交改线");
		replyAndReload(thread, replyForm(thread), "是的，八路和十三路都要绕行");
	}

	@Test
	public void replyWithACameraPictureThatImageViewShowShows() throws Exception {
		ForumContentActivity thread = postAndOpen(loggedIn(), "周末公交改线");
		SendPostsActivity reply = pictureReplyForm(thread);
		reply.findViewById(R.id.radioButton_cameraIcon).performClick();
		// The camera button starts an ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT comes from
		// the media provider's answer.
		Intent camera = shadowOf(reply).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where it was told, and returns
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40 by 30 PNG is written to the EXTRA_OUTPUT path, as a camera app would, before
		// RESULT_OK is delivered; the preview icon then becomes visible.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		shadowOf(reply).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, reply.findViewById(R.id.display_faceIcon).getVisibility());

		String page = replyAndReload(thread, reply, "这是新站牌的照片，请大家看看");
		// The first img src in the reloaded page is the uploaded picture. Passing it to setImgSrc
		// opens ImageViewShow, whose bitmap must keep the 40 by 30 size written above.
		Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
		assertTrue(img.find());
		thread.setImgSrc(img.group(1)); // what the page's script calls on a tap
		await(() -> shadowOf(thread).peekNextStartedActivity() != null);
		ImageViewShow show = next(thread, ImageViewShow.class);
		ImageView big = show.findViewById(R.id.ivbig);
		await(() -> big.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) big.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
	}

	@Test
	public void tooShortTitleAndAPostTheServerRefuses() throws Exception {
		ForumListActivity board = loggedIn();
		// The two-character title is refused locally with the too-short toast, and the form stays
		// open for the next attempt.
		SendPostsActivity form = newThread(board, "标题", "听说周末有几条线路要临时改线");
		assertEquals("标题长度过短", ShadowToast.getTextOfLatestToast());
		// three Chinese characters count as six and pass; the server wants 10 characters of content (504)
		type(form, R.id.editText_postTitle, "改线了");
		type(form, R.id.ecitView_postContent, "有谁知");
		form.findViewById(R.id.submit).performClick();
		// The server's refusal surfaces as the busy toast, and the form stays open rather than
		// finishing.
		await(() -> "系统忙请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("系统忙请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void replyWithOnlyAPictureFromTheAlbum() throws Exception {
		ForumContentActivity thread = postAndOpen(loggedIn(), "周末公交改线");
		SendPostsActivity reply = pictureReplyForm(thread);
		View face = reply.findViewById(R.id.display_faceIcon);
		// a file that is no picture: nothing is attached (as on a device, it doesn't decode)
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// album names the file that MediaScanner's query reports for the picked uri; a .txt file
		// covers the case where nothing decodes.
		MediaScanner.album = File.createTempFile("note", ".txt").getPath();
		pickFromAlbum(reply);
		assertEquals(View.GONE, face.getVisibility());
		// Switching album to a real PNG on the same form shows the failed pick left the form
		// usable.
		File png = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		MediaScanner.album = png.getPath();
		pickFromAlbum(reply);
		assertEquals(View.VISIBLE, face.getVisibility());
		// no text: the picture is the reply
		reply.findViewById(R.id.submit).performClick();
		await(reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The picture button starts an ACTION_GET_CONTENT intent. The uri returned points under
	 * MediaStore.AUTHORITY, so resolving it reaches MediaScanner.query, which reports album as the
	 * file.
	 */
	static void pickFromAlbum(SendPostsActivity reply) {
		reply.findViewById(R.id.radioButton_picIcon).performClick();
		Intent album = shadowOf(reply).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Uri picked = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/1");
		shadowOf(reply).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void picturePostsTheServerRefusesAreFailures() throws Exception {
		Map<String, String> bob = new HashMap<>(Map.of("username", "bob", "password", "pw1234", "email", "bob@example.com"));
		// bob's uid from registration is needed because both service calls send uid and username
		// with the task.
		String uid = UserService.getInstance().userRegister(bob).getUid();
		String pic = File.createTempFile("pic", ".png").getPath();
		// no such thread (401), no title (501)
		assertFalse(ForumService.getInstance().reSubjectWithPic(new Task(Task.FORUM_RE_SUBJECT, new HashMap(
				Map.of("uid", uid, "username", "bob", "tid", "99", "message", "这是新站牌的照片", "srcPath", pic)))));
		assertFalse(ForumService.getInstance().sendNewSubjectWithPic(new Task(Task.FORUM_NEW_SUBJECT, new HashMap(
				Map.of("uid", uid, "username", "bob", "fid", "41", "subject", "", "message", "这是新站牌的照片", "srcPath", pic)))));
	}

	/** Stands in for the device's media store, which hands the camera a file's uri (here the file's own) and
	 * answers the album's pick with the file {@link #album}. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Each album test sets this before a pick, because query reads it for the single row it
		 * returns.
		 */
		static String album;

		/**
		 * Answers any method by putting a file uri for the path argument under EXTRA_STREAM, so
		 * the caller gets back the file it named.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Without a projection the columns _id, _display_name and _data are used. Every uri
			// gets the same single row, with id 1 and the album file's name and path; with a
			// projection, values for columns it lacks are not added.
			MatrixCursor c = new MatrixCursor(p == null ? new String[] { "_id", "_display_name", "_data" } : p);
			c.newRow().add("_id", 1).add("_display_name", new File(album).getName()).add("_data", album);
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
