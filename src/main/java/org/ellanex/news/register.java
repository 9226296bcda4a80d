/*
 * First-run registration screen. When the "hash" preference holds any value it opens newslisting
 * and finishes at once; otherwise it shows the form. On each button press it copies the four
 * inputs into fields and checks that name, email and password are filled and that both passwords
 * match. It then checks connectivity and starts registerWS with email, password and name. Errors
 * are shown in dialogs and leave the form as it was.
 */
package org.ellanex.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.ellanex.news.Kurdistan24Application.TrackerName;
import org.ellanex.news.local.AlertDialogManager;
import org.ellanex.news.local.ConnectionDetector;
import org.ellanex.news.local.MyAlertBuilder;
import org.ellanex.news.webservice.registerWS;

public class register extends Activity implements
AdapterView.OnItemClickListener {
	public static int ACTION_LOCATION_SETTING = 1;
	AlertDialogManager alert = new AlertDialogManager();
	private ListView featured_property_list;
	private LocationManager locationManager;
	private ListView content;
	private registerWS registerTask;
	/**
	 * Copies of the form text; inside the click listener the local EditTexts share these names, so
	 * register.this is used to reach the fields.
	 */
	String email,password,password2,name;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Obtain the shared Tracker instance.
		Kurdistan24Application application = (Kurdistan24Application) getApplication();
		Tracker mTracker = application.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName("org.ellanex.news.register");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		

		//if no hash is stored show the registration form else show posts
		String hash = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("hash", null);

		// Only a missing key shows the form; any stored value skips straight to the listing.
		if(hash == null){
			Log.e("hash",":::"+hash+":::");
			setContentView(R.layout.register);
			final Button registerbtn = (Button) findViewById(R.id.Button2);
			final EditText email = (EditText) findViewById(R.id.email);
			final EditText password = (EditText) findViewById(R.id.password);
			final EditText password2 = (EditText) findViewById(R.id.password2);
			final EditText name = (EditText) findViewById(R.id.name);

			registerbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					register.this.email = email.getText().toString();
					register.this.password = password.getText().toString();
					register.this.password2 = password2.getText().toString();
					register.this.name = name.getText().toString();
					
					// password2 is not checked for emptiness on its own, but it must equal
					// password, which is.
					if(!register.this.name.isEmpty()&&!register.this.email.isEmpty()&&!register.this.password.isEmpty()){
						if(register.this.password.equals(register.this.password2)){
							// The connectivity check runs before the network task, so offline
							// presses only show an alert.
							ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
							if(!cd.isConnectingToInternet()){
								alert.showAlertDialog(register.this, "Portal", "Portal bi internet\u00ea ve nehat\u00eeye gir\u00eadan! Dixwaz\u00ee bi netverkek\u00ee ve wer\u00ee gir\u00eadan?", false);
							}else{
								registerTask = new registerWS(register.this.email,register.this.password,register.this.name,register.this);
								// A new registerWS is built on each valid press, since a task
								// instance can execute only once.
								registerTask.execute("https://portal.example/user/register_app");
							}
						}else{
							MyAlertBuilder.showDialog(register.this, "\u015ea\u015f","Parola \u00fb d\u00fbbarekirina parola div\u00ea wek hev be", android.R.drawable.ic_dialog_alert);
						}
					}else{
						MyAlertBuilder.showDialog(register.this, "\u015ea\u015f","Pew\u00eeste tu hem\u00fb qadan tij\u00ee bik\u00ee", android.R.drawable.ic_dialog_alert);
					}
					
				}
			});



		}else{
			Intent myIntent = new Intent(this, newslisting.class);
			startActivity(myIntent);
			// finish removes this screen, so Back from the listing does not return to it.
			finish();
		}



	}

	/**
	 * Required by the implemented interface; clicks are not handled here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
