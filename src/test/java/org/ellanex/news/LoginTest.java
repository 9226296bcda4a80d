/*
 * Drives the login screen reached from the start screen's Login button. A right pair stores the
 * session fields and opens the news list, and a wrong password is reported in a dialog. Without a
 * network an alert shows and nothing is sent, and the two links open the forgot page in a browser
 * and the register screen. Every test enters through openLogin and fills the form through submit.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.ellanex.news.local.ConnectionDetector;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

	/** select's Login button opens login, which opens the news list at once and still builds its form. */
	private login openLogin() {
		prefs().edit().putString("language", "Kurmanci").commit();
		select start = open(select.class, launcher());
		click(start.findViewById(R.id.button1));
		login activity = follow(start, login.class);
		assertTrue(activity.isFinishing());
		assertEquals(newslisting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertScreenView(activity, "org.ellanex.news.login");
		return activity;
	}

	/**
	 * Fills both fields and presses the form's button; any request this triggers may finish later,
	 * so callers wait for its effect.
	 */
	private static void submit(login activity, String email, String password) throws Exception {
		((EditText) activity.findViewById(R.id.editText1)).setText(email);
		((EditText) activity.findViewById(R.id.editText2)).setText(password);
		click(activity.findViewById(R.id.button1));
	}

	@Test
	public void aRightPairStoresTheSessionAndOpensTheNewsList() throws Exception {
		final login activity = openLogin();
		submit(activity, EMAIL, PASSWORD);
		// The backend makes a random hash for each login, so the test only waits for one to be
		// stored, then checks the rest of the answer.
		waitFor(() -> prefs().getString("hash", null) != null);
		assertEquals("7", prefs().getString("uid", null));
		assertEquals("Xwendevan", prefs().getString("name", null));
		assertEquals("http://cdn.example/images/user.png", prefs().getString("pic", null));
		follow(activity, newslisting.class);
	}

	@Test
	public void aWrongPasswordIsToldInADialog() throws Exception {
		login activity = openLogin();
		submit(activity, EMAIL, "wrong");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Email an jî Parola", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A wrong pair gets logged_in false from the backend, so no hash may be stored and no
		// screen may start.
		assertEquals(null, prefs().getString("hash", null));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkItAlertsAndSendsNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, ConnectionDetector reports no connection, as the next line
		// confirms before the form is used.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(new ConnectionDetector(context).isConnectingToInternet());
		login activity = openLogin();
		submit(activity, EMAIL, PASSWORD);
		// No wait: the alert must already be showing right after the click.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(shadowOf(alert).getMessage().toString().contains("bi internetê ve nehatîye girêdan"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theLinksOpenTheForgotPageAndRegister() {
		login activity = openLogin();
		click(activity.findViewById(R.id.textView1));
		// The forgot link starts a browser view intent rather than one of the app's screens.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example/user/forgot", browser.getDataString());
		click(activity.findViewById(R.id.Button2));
		follow(activity, register.class);
	}
}
