/*
 * Login entry screen that first launches newslisting and finishes itself, then still runs its full
 * setup. That setup records a screen view and reads the saved "hash" and "language" preferences.
 * If no language is stored, a dialog offers two choices, and each choice writes its name to
 * preferences. Without a hash it shows a login form with Sorani labels when that language is set.
 * The form checks the network and passes the entered credentials to loginWS, with links to a
 * browser page and to register. With a hash it starts newslisting with the back stack cleared
 * above it.
 */
package org.ellanex.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.ellanex.news.local.AlertDialogManager;
import org.ellanex.news.local.ConnectionDetector;
import org.ellanex.news.webservice.loginWS;

public class login extends Activity implements OnItemClickListener {

	private ListView featured_property_list;
	private ListView content;
	private loginWS loginTask;

	public static int ACTION_LOCATION_SETTING = 1;
	private LocationManager locationManager;
	AlertDialogManager alert = new AlertDialogManager();
	String language, username, password;

	/**
	 * Results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calling finish only marks the activity to close once onCreate returns, so every step
		// below still executes.
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, newslisting.class);
		startActivity(intent);
		
		finish();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Get tracker.
		Tracker t = ((org.ellanex.news.Kurdistan24Application) getApplication())
				.getTracker(
						org.ellanex.news.Kurdistan24Application.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("org.ellanex.news.login");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String hash = settings.getString("hash", null);
		// "NO" is the default for a missing preference, and the branch at the else-if keys on it.
		language = settings.getString("language", "NO");

		// Values containing either known language need no prompt. The dialog appears only for the
		// default or a stored value containing "NO", and any other value skips both branches.
		if (language.contains("Kurmanci") || language.contains("Sorani")) {

		} else if (language.contains("NO")) {
			AlertDialog alertDialog = new AlertDialog.Builder(login.this)
					.create();
			alertDialog.setTitle("Language selection");
			alertDialog
					.setMessage("Please Select a Language. You can also change the language later from settings");
			// The positive and negative buttons carry the two language choices, and each commits
			// its name under "language". The field language is not updated, so the label check
			// below still uses the value read before the choice.
			alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Kurmanci",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Store the chosen language
							SharedPreferences prefs = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("language", "Kurmanci");
							editor.commit();

						}
					});

			alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Sorani",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Store the chosen language
							SharedPreferences prefs = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("language", "Sorani");
							editor.commit();

						}
					});

			alertDialog.show();
		}

		// A null hash means no saved session, so the login form is built. Any stored hash skips
		// straight to newslisting.
		if (hash == null) {
			Log.e("hash", ":::" + hash + ":::");
			setContentView(R.layout.login);
			Button loginbtn = (Button) findViewById(R.id.button1);
			Button registerbtn = (Button) findViewById(R.id.Button2);

			TextView forgot = (TextView) findViewById(R.id.textView1);

			final EditText username1 = (EditText) findViewById(R.id.editText1);

			final EditText password1 = (EditText) findViewById(R.id.editText2);

			// In this branch only the button, link and field labels are replaced. The layout is
			// otherwise the same.
			if (language.contains("Sorani")) {
				TextView emailtxt = (TextView) findViewById(R.id.textView3);

				TextView passtxt = (TextView) findViewById(R.id.msgcontent);
				loginbtn.setText("\u0686\u0648\u0648\u0646\u0647 \u0698\u0648\u0648\u0631");
				registerbtn.setText("\u0686\u0648\u0648\u0646\u0647\u200c\u0698\u0648\u0648\u0631");
				forgot.setText("\u0648\u0634\u0647\u200c\u06cc \u0646\u0647\u06ce\u0646\u06cc\u062a \u0644\u0647\u200c\u0628\u06cc\u0631\u0686\u0648\u0647\u200c\u061f");
				emailtxt.setText("\u0626\u06cc\u0645\u06ce\u0644");
				passtxt.setText("\u0648\u0634\u0647\u200c\u06cc \u0646\u0647\u06ce\u0646\u06cc");

			}
			loginbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The credentials are copied into fields at click time, so edits made after
					// the layout loads are included.
					username = username1.getText().toString();
					password = password1.getText().toString();
					ConnectionDetector cd = new ConnectionDetector(
							getApplicationContext());

					// Check for internet connection
					if (!cd.isConnectingToInternet()) {
						// Internet Connection is not present
						if (language.contains("Sorani")) {
							alert.showAlertDialog(login.this, "Example News",
									"Sorani Example News bi internetê ve nehatîye girêdan! Dixwazî bi netverkekî ve werî girêdan?",
									false);

						} else {
							alert.showAlertDialog(
									login.this,
									"Example News",
									"Example News bi internetê ve nehatîye girêdan! Dixwazî bi netverkekî ve werî girêdan?",
									false);

						}
						// stop executing code by return
						return;
					} else {
						// call login web services
						loginTask = new loginWS(username, password, login.this);
						loginTask.execute(new String[] {
								"https://news.example/user/login_app" });

					}

				}

			});

			forgot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The page opens in whatever app handles ACTION_VIEW for the URI, outside this
					// app.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://news.example/user/forgot"));
					startActivity(browserIntent);

				}

			});
			registerbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// call register new activity
					Intent myIntent = new Intent(login.this, register.class);

					startActivity(myIntent);
				}

			});
		} else {

			Intent myIntent = new Intent(this, newslisting.class);
			// FLAG_ACTIVITY_CLEAR_TOP makes an existing newslisting in the task come forward with
			// the activities above it removed, instead of stacking a new copy.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);

		}

	}

	/**
	 * Required by OnItemClickListener, and it does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
