/*
 * Lets the user switch the stored app language between two radio buttons and sends them back to
 * the news list. onCreate reports a screen view, reads the "language" preference to pick the
 * action bar title and which button starts checked, then attaches a listener. When a button
 * becomes checked, the listener stores that button's label under "language" and starts newslisting
 * with a "refresh" extra. Back and the Up button both leave toward newslisting.
 */
package org.ellanex.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.ellanex.news.local.Categories;
import org.ellanex.news.webservice.catlist;

public class lang_settings extends Activity {

	private CategoriesAdapter categoriesAdapter;

	private ListView featured_property_list;
	public ArrayList<Categories> arrayListProperty = new ArrayList<Categories>();

	public catlist featuredAsyncTask;
	public catlist featuredAsyncTask1;
	private TextView textView;
	private SeekBar seekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_lang);

		// Get tracker.
		Tracker t = ((org.ellanex.news.Kurdistan24Application) getApplication())
				.getTracker(
						org.ellanex.news.Kurdistan24Application.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("org.ellanex.news.lang_settings");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		// An empty default means a missing preference falls to the else branch, so radioButton2
		// starts checked.
		String language = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("language", "");
		Log.d("LANG", language);

		final RadioGroup rGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		final RadioButton radio0 = (RadioButton) findViewById(R.id.radioButton1);
		final RadioButton radio2 = (RadioButton) findViewById(R.id.radioButton2);

		// The test uses contains rather than equals, so any stored value that includes "Kurmanci"
		// selects radioButton1.
		if (language.contains("Kurmanci")) {
			getActionBar().setTitle("Eyarê Ziman");
			getActionBar().setDisplayHomeAsUpEnabled(true);

			// Initial check states are set before the listener is attached at the end of onCreate,
			// so this setup does not store a language or start newslisting.
			radio0.setChecked(true);
			radio2.setChecked(false);
		} else {
			getActionBar().setTitle("Dil Ayarları");
			tv1.setText("Dil seç\u200c");
			getActionBar().setDisplayHomeAsUpEnabled(true);

			radio2.setChecked(true);
			radio0.setChecked(false);
		}

		// The listener fires for both the newly checked and the unchecked button, and only the
		// checked one is acted on.
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This will get the radiobutton that has changed in its check
				// state
				RadioButton checkedRadioButton = (RadioButton) group
						.findViewById(checkedId);
				// This puts the value (true/false) into the variable
				boolean isChecked = checkedRadioButton.isChecked();
				// If the radiobutton that has changed in check state is now
				// checked...
				if (isChecked) {
					Log.e("Checked:", checkedRadioButton.getText() + "");
					// The button's visible label becomes the stored value. Other screens test it
					// with contains("Kurmanci") and contains("Sorani"), so the layout labels
					// decide which language those checks see.
					String language1 = (String) checkedRadioButton.getText();
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("language", language1);
					// commit writes synchronously, so the value read back on the next line and by
					// newslisting is already the new one.
					editor.commit();
					language1 = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getString("language", null);
					Log.e("Current Language", language1);

					Intent detailIntent = new Intent(getApplicationContext(),
							newslisting.class);
					// The "refresh" extra is passed with true so that newslisting can tell it was
					// opened after a language change.
					detailIntent.putExtra("refresh", true);
					startActivity(detailIntent);

				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation returns to the parent activity declared for this screen rather than the
		// one that started it.
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * super is not called, so this activity is not finished here. Back starts a fresh newslisting
	 * with no extras and leaves this screen on the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent detailIntent = new Intent(getApplicationContext(),
				newslisting.class);
		startActivity(detailIntent);
	}

}
