/*
 * Drives the register screen opened from the start screen's second button. A new user must end up
 * logged in and sent to the list. Form errors, a taken email and a malformed email must be told in
 * dialogs. A user who already has a session is forwarded at once.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

	private register openRegister() {
		prefs().edit().putString("language", "Kurmanci").commit();
		select start = open(select.class, launcher());
		click(start.findViewById(R.id.Button2));
		register activity = follow(start, register.class);
		assertScreenView(activity, "org.ellanex.news.register");
		return activity;
	}

	private static void submit(register activity, String name, String email, String password, String password2) {
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		((EditText) activity.findViewById(R.id.password2)).setText(password2);
		click(activity.findViewById(R.id.Button2));
	}

	/**
	 * The wait ends at once if an earlier dialog is still the latest, which is why the email test
	 * resets ShadowAlertDialog between submits.
	 */
	private static String dialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aNewUserIsRegisteredAndLoggedIn() throws Exception {
		register activity = openRegister();
		submit(activity, "Rojda", "rojda@mail.example", "s3rkeft", "s3rkeft");
		// The backend's register answer holds no hash, so a stored hash shows that the screen also
		// logged the new user in.
		waitFor(() -> prefs().getString("hash", null) != null);
		assertTrue(ShadowToast.showedToast("Tu bi serkeftî qeyd bûyî"));
		assertEquals("Rojda", prefs().getString("name", null));
		follow(activity, newslisting.class);
	}

	@Test
	public void theFormsErrorsAreToldInDialogs() throws Exception {
		register activity = openRegister();
		submit(activity, "", "a@mail.example", "p", "p");
		assertEquals("Pewîste tu hemû qadan tijî bikî", dialogMessage());
		submit(activity, "Ali", "a@mail.example", "p", "q");
		assertEquals("Parola û dûbarekirina parola divê wek hev be", dialogMessage());
	}

	@Test
	public void aTakenOrMalformedEmailIsRefused() throws Exception {
		register activity = openRegister();
		// EMAIL belongs to an existing user, so the backend answers error 2; an address without an
		// at sign and a dotted domain gets error 1.
		submit(activity, "Ali", EMAIL, "p", "p");
		assertEquals("Hesabek li ser vê emaîlê ji berê ve heye", dialogMessage());
		ShadowAlertDialog.reset();
		submit(activity, "Ali", "not-an-email", "p", "p");
		assertEquals("Emaila te nivisî şaş bû", dialogMessage());
		assertEquals(null, prefs().getString("hash", null));
	}

	@Test
	public void aRegisteredUserReturningHereGoesOnToTheList() {
		prefs().edit().putString("language", "Kurmanci").putString("hash", "h").commit();
		// Opened directly with a stored hash, the screen forwards to the list and finishes.
		register activity = open(register.class, new Intent(RuntimeEnvironment.getApplication(), register.class));
		follow(activity, newslisting.class);
		assertTrue(activity.isFinishing());
	}
}
