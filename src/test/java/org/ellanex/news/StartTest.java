/*
 * Checks the launcher screen: on a first run it asks for a language and then offers Login and
 * Register; with a stored session it opens the news list without asking.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunAsksTheLanguageThenOffersLoginAndRegister() {
		select activity = open(select.class, launcher());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Language selection", shadowOf(dialog).getTitle());
		// The dialog's negative button stores Sorani.
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Sorani", prefs().getString("language", null));
		assertEquals("Têkeve", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Tomar bibe", ((Button) activity.findViewById(R.id.Button2)).getText().toString());
		assertScreenView(activity, "org.ellanex.news.select");
	}

	@Test
	public void withASessionItOpensTheNewsList() {
		prefs().edit().putString("language", "Kurmanci").putString("hash", "h").commit();
		select activity = open(select.class, launcher());
		// With a stored hash, no language dialog is shown at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
		follow(activity, newslisting.class);
	}
}
