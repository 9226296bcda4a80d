/*
 * Base for the app's Robolectric tests. Before each test it starts NewsBackend. Its helpers drive
 * the main looper, follow started activities, sign a user in through the login endpoint and check
 * analytics hits. The app's async work runs on real threads, so tests poll with waitFor instead of
 * asserting right after an action.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.NewsBackend;

/**
 * Starts the backend stand-in and gives the tests the steps Android takes between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * logIn posts these to the login endpoint, and tests type EMAIL into comment forms.
	 */
	static final String EMAIL = "reader@news.example", PASSWORD = "xwendevan";

	@Before
	public void startBackend() throws Exception {
		NewsBackend.start();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// There is a 20-second limit: each round idles, checks and sleeps 20 ms, so a condition
		// that never holds fails with "timed out" after roughly 1000 rounds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs any results posted back from worker threads before the condition
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the next start request recorded on from, and fails if it names a class other than
		// type.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** The launcher's intent, from the manifest. */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.ellanex.news");
	}

	static void click(View view) {
		assertTrue(view.performClick());
		// Runs whatever the click posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives the activity through create, start and resume, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A logged-in user, as loginWS leaves the preferences. */
	static void logIn() throws Exception {
		// Calls the login endpoint directly and copies uid, hash, name and pic of the first user
		// in the response into the default preferences, with language Kurmanci; commit writes them
		// before the next screen reads them.
		HttpURLConnection connection = (HttpURLConnection) new URL("https://news.example/user/login_app").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("email=" + EMAIL + "&password=" + PASSWORD).getBytes("UTF-8"));
		}
		JSONObject user = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next())
				.getJSONArray("response").getJSONObject(0);
		prefs().edit().putString("language", "Kurmanci").putString("uid", user.getString("uid"))
				.putString("hash", user.getString("hash")).putString("name", user.getString("name"))
				.putString("pic", user.getString("pic")).commit();
	}

	static void assertScreenView(Activity activity, String screen) {
		boolean sent = false;
		// Passes if any hit recorded on the shared APP_TRACKER has the given screen name, so hits
		// from earlier screens in the same test count too.
		for (Map<String, String> hit : ((Kurdistan24Application) activity.getApplication())
				.getTracker(Kurdistan24Application.TrackerName.APP_TRACKER).hits)
			sent |= screen.equals(hit.get("screenName"));
		assertTrue(screen, sent);
	}
}
