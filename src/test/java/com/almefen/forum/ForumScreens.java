package com.almefen.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.almefen.forum.service.MainService;
import com.almefen.forum.test.TestActivity;
import com.almefen.forum.view.ForumListActivity;
import com.almefen.forum.view.LoginActivity;
import com.almefen.forum.view.RegisterActivity;

import java.util.function.BooleanSupplier;

import example.forum.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import calvirio.bus.R;
import calvirio.bus.Start;

/** What the forum tests share: the server stand-in, MainService, and steps a user takes. */
abstract class ForumScreens {
	ForumServer server;
	MainService service;

	@Before
	public void startServer() throws Exception {
		server = Start.forumServer();
	}

	@After
	public void stop() {
		// isrun is cleared so this test's MainService does not carry on into the next test.
		// board() does the same before building another.
		if (service != null)
			service.isrun = false;
		server.stop();
	}

	/** The forum button's screen: TestActivity makes the settings, starts MainService and opens board 41. */
	ForumListActivity board() {
		Activity start = Robolectric.buildActivity(TestActivity.class).setup().get();
		if (service != null)
			service.isrun = false;
		// The service is built from the intent TestActivity started, so it gets the same extras.
		service = Robolectric.buildService(MainService.class, shadowOf(start).getNextStartedService()).create().get();
		return next(start, ForumListActivity.class);
	}

	/** Builds the screen that {@code from} started last, checking that it is a {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This is checked first so a wrong screen fails with both class names instead of inside
		// setup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper until {@code done} holds (background threads post back to it), at most 5 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 50 × 100 ms = 5 s. Unlike waitFor it does not assert, and the final idle runs
		// callbacks posted after the last check.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 发表新帖 with nobody logged in opens LoginActivity. */
	static LoginActivity loginScreen(ForumListActivity board) {
		board.findViewById(R.id.linear_sendTiezi).performClick();
		return next(board, LoginActivity.class);
	}

	/** 还没有账号?立即注册 */
	static RegisterActivity registerScreen(LoginActivity login) {
		login.findViewById(R.id.textView_goToRegister).performClick();
		return next(login, RegisterActivity.class);
	}

	static void send(RegisterActivity register, String name, String pwd, String confirm) {
		type(register, R.id.editText_userName, name);
		type(register, R.id.editText_email, name + "@example.com");
		type(register, R.id.editText_pwd, pwd);
		type(register, R.id.editText_confirmPwd, confirm);
		register.findViewById(R.id.submit).performClick();
	}

	static void logIn(LoginActivity login, String name, String pwd) {
		type(login, R.id.editText_nameOrEmail, name);
		type(login, R.id.editText_pwd, pwd);
		login.findViewById(R.id.submit).performClick();
	}
}
