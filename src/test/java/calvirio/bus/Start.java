package calvirio.bus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import example.forum.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric from the activity that the manifest names MAIN/LAUNCHER and
 * prints what it shows: mvn -q test -Dtest=Start (see README). The forum server stand-in runs beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Starts the forum server stand-in on this machine and points the app's URLs at it. */
	public static ForumServer forumServer() throws IOException {
		ForumServer server = ForumServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Starts the launcher activity as the home screen would. */
	public static Activity launcher() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// This takes the class the manifest resolves for MAIN/LAUNCHER, so changing the launcher
		// changes what the tests start.
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		// setup() runs create, start and resume, as a real launch would.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
	}

	@Test
	public void start() throws Exception {
		forumServer();
		Activity activity = launcher();
		System.out.println(activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Only visible TextViews are printed, depth first in child order.
		if (view instanceof TextView && view.isShown())
			System.out.println("[" + ((TextView) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
