/*
 * Checks the screens reached from the news list's menu. Category sliders load for the logged-in
 * user, save on release and show the saved value again. Site slider labels follow the stored
 * language, and choosing a language stores it and reopens the list. Each settings and details
 * screen declares the news list as its Up parent.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.NewsBackend;

public class SettingsTest extends AppTestBase {

	/**
	 * Opens the news list, including its wait for posts, clicks the menu item and returns the
	 * screen that it starts.
	 */
	private static <T extends Activity> T openFromMenu(int item, Class<T> type) throws Exception {
		newslisting list = NewsListTest.openList();
		assertTrue(shadowOf(list).clickMenuItem(item));
		return follow(list, type);
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aCategorysSliderIsSavedAndShownAgain() throws Exception {
		// The backend answers the settings lists only for a matching hash and uid, so the user
		// logs in first.
		logIn();
		final settings screen = openFromMenu(R.id.action_settings, settings.class);
		assertScreenView(screen, "org.ellanex.news.category_settings");
		waitFor(() -> screen.arrayListProperty.size() == 11);
		View kurdistan = row(screen, 3);
		assertEquals("Kurdistan", text(kurdistan, R.id.textFieldslider));
		SeekBar slider = (SeekBar) kurdistan.findViewById(R.id.slider_bar_1);
		assertEquals(4, slider.getProgress());
		assertEquals("Hertim", text(kurdistan, R.id.valtext));
		slider.setProgress(1);
		assertEquals("Kêmayî", text(kurdistan, R.id.valtext));
		// The save goes out when the finger lifts, not on each progress change, so the count is
		// taken before onStopTrackingTouch is called.
		final int saves = NewsBackend.hits("/news_new/ajax_mobile");
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		waitFor(() -> NewsBackend.hits("/news_new/ajax_mobile") == saves + 1);
		// The backend keeps the value per user, type and id, so a new screen showing progress 1
		// proves that the save arrived.
		final settings again = open(settings.class, new Intent());
		waitFor(() -> again.arrayListProperty.size() == 11);
		assertEquals(1, ((SeekBar) row(again, 3).findViewById(R.id.slider_bar_1)).getProgress());
	}

	@Test
	public void theSitesAreListedWithLabelsInTheStoredLanguage() throws Exception {
		logIn();
		prefs().edit().putString("language", "Sorani").commit();
		final site_settings screen = openFromMenu(R.id.action_site_settings, site_settings.class);
		assertScreenView(screen, "org.ellanex.news.site_settings");
		waitFor(() -> screen.arrayListProperty.size() == 3);
		View site = row(screen, 2);
		assertEquals("Ajansa Rojava", text(site, R.id.textFieldslider));
		assertEquals(1, ((SeekBar) site.findViewById(R.id.slider_bar_1)).getProgress());
		assertEquals("\u062c\u0627\u0631\u0628\u0647\u200c\u062c\u0627\u0631", text(site, R.id.valtext));
	}

	@Test
	public void choosingALanguageStoresItAndReopensTheList() throws Exception {
		lang_settings screen = openFromMenu(R.id.action_lang_settings, lang_settings.class);
		assertScreenView(screen, "org.ellanex.news.lang_settings");
		assertTrue(((RadioButton) screen.findViewById(R.id.radioButton1)).isChecked());
		((RadioButton) screen.findViewById(R.id.radioButton2)).performClick();
		// The click alone stores the language; the intent's refresh flag makes the list reload in
		// it, which gives two posts here, the first being 301.
		assertEquals("Sorani", prefs().getString("language", null));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("refresh", false));
		final newslisting list = open(newslisting.class, intent);
		waitFor(() -> NewsListTest.ids(list).size() == 2);
		assertEquals(301, list.arrayListProperty.get(0).getId());
	}

	@Test
	public void upGoesToTheNewsList() {
		for (Class<?> screen : new Class<?>[] { settings.class, site_settings.class, lang_settings.class,
				newsdetails_.class }) {
			// Only built, not created: NavUtils takes the Up parent from each activity's manifest
			// entry.
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).get();
			assertEquals(newslisting.class.getName(),
					NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
		}
	}
}
