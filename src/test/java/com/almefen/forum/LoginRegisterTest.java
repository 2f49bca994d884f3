/*
 * Drives the forum's account screens under Robolectric, reaching the login screen from the board
 * and the register screen from the login screen through the helpers inherited from ForumScreens.
 * One test registers alice, checks what the local config store holds, deletes the local database
 * and logs back in. The server-side account outlives that wipe, so the second login succeeds. The
 * other test covers the refusals: a wrong password, a taken name and two passwords that differ.
 */
package com.almefen.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.almefen.forum.service.DBService;
import com.almefen.forum.service.DataBaseHelper;
import com.almefen.forum.service.UserService;
import com.almefen.forum.view.ForumListActivity;
import com.almefen.forum.view.LoginActivity;
import com.almefen.forum.view.RegisterActivity;
import com.almefen.forum.view.SendPostsActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest extends ForumScreens {
	@Test
	public void registerThenLogInOpensTheNewThreadForm() throws Exception {
		// The board also serves as the Context for DBService below, so the config reads see what
		// the register and login screens wrote.
		ForumListActivity board = board();
		RegisterActivity register = registerScreen(loginScreen(board));
		send(register, "alice", "secret1", "secret1");
		// Registration answers asynchronously, and the register screen finishing is the sign that
		// the account was created and saved as the logged-in user.
		await(register::isFinishing);
		assertTrue(register.isFinishing());
		DBService settings = new DBService(board);
		assertEquals("alice", settings.getConfigItem("username"));
		// uid 1 is expected because alice is the only account this test registers.
		assertEquals("1", settings.getConfigItem("uid"));
		assertNotEquals("secret1", settings.getConfigItem("password")); // no password in plain text

		// the app's data cleared: nobody is logged in, the account stays on the server
		RuntimeEnvironment.getApplication().deleteDatabase(DataBaseHelper.DB_NAME);
		// A new board after the wipe, so the login screen opens with no saved user.
		LoginActivity login = loginScreen(board());
		logIn(login, "alice", "secret1");
		await(login::isFinishing);
		assertEquals("alice登陆成功,欢迎回来", ShadowToast.getTextOfLatestToast());
		// The email was not typed at login, so its value can only come from the account data the
		// login stored.
		assertEquals("alice@example.com", settings.getConfigItem("email"));
		assertNotEquals("secret1", settings.getConfigItem("password"));
		assertEquals("1", settings.getConfigItem("uid"));
		// A successful login goes on to the new-thread form for forum 41, which carries the
		// new-post title.
		SendPostsActivity form = next(login, SendPostsActivity.class);
		assertEquals("41", form.getIntent().getStringExtra("fid"));
		assertEquals("发表新帖", ((TextView) form.findViewById(R.id.tvItemTitle)).getText().toString());
	}

	@Test
	public void wrongPasswordTakenNameAndDifferingPasswords() throws Exception {
		// bob is registered straight through UserService, without the screens, so the taken-name
		// case below has an account to collide with; code "1" is the success result.
		Map<String, String> bob = new HashMap<>(Map.of("username", "bob", "password", "pw1234", "email", "bob@example.com"));
		assertEquals("1", UserService.getInstance().userRegister(bob).getCode());
		ForumListActivity board = board();
		DBService settings = new DBService(board);

		LoginActivity login = loginScreen(board);
		logIn(login, "bob", "wrong");
		// Toast counts mark the steps. The first toast is the login refusal, and no activity is
		// started.
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		RegisterActivity register = registerScreen(login);
		send(register, "bob", "secret1", "secret1");
		// The second toast is the taken-name refusal, and no user is saved as logged in.
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertNull(settings.getConfigItem("username"));

		// differing passwords: a toast and no call (a call would register carol and close the screen)
		send(register, "carol", "secret1", "secret2");
		// There is no wait here: the mismatch is caught before any request, so the toast is
		// already the latest one when send returns.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// The sleep and idle give any stray background call time to post its result; a count still
		// at three shows none arrived.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(register.isFinishing());
	}
}
