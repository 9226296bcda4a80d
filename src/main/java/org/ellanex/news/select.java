/*
 * Entry screen that first asks for a language when none is stored, then routes by the "hash"
 * preference. The language dialog writes "Kurmanci" or "Sorani" to the "language" preference from
 * its two buttons. With no hash, it shows buttons that open register and login on top of this
 * screen; with a hash, it opens newslisting with FLAG_ACTIVITY_CLEAR_TOP and finishes. show() does
 * not block, so the hash check and any redirect run right after the dialog appears, without
 * waiting for a choice.
 */
package org.ellanex.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.ellanex.news.Kurdistan24Application.TrackerName;
import org.ellanex.news.local.AlertDialogManager;
import org.ellanex.news.webservice.loginWS;

public class select extends Activity implements
AdapterView.OnItemClickListener {
	public static int ACTION_LOCATION_SETTING = 1;
	String language;
	AlertDialogManager alert = new AlertDialogManager();
	private ListView featured_property_list;
	private LocationManager locationManager;
	private ListView content;
	private loginWS login;
	String username,password;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Obtain the shared Tracker instance.
		Kurdistan24Application application = (Kurdistan24Application) getApplication();
		Tracker mTracker = application.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName("org.ellanex.news.select");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		

		//if no hash is stored go for login else show posts
		SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// null is used as the default so that only a missing key counts as not logged in.
		String hash = preferences.getString("hash",null);

		// "NO" marks an unset language for the check below.
		language=preferences.getString("language", "NO");
		
		// The dialog shows only for values containing "NO" and neither name: unset gives "NO" and
		// shows it, "Sorani" skips it, and "Turkish" also skips it because it lacks "NO".
		if(!language.contains("Kurmanci") && !language.contains("Sorani") && language.contains("NO")){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    		alertDialog.setTitle("Language selection");
    		alertDialog.setMessage("Please Select a Language. You can also change the language later from settings");
    		// The positive button stores Kurmanci and the negative stores Sorani; cancelling with
    		// Back stores nothing, so the dialog comes back on the next launch.
    		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Kurmanci", new DialogInterface.OnClickListener() {
    	    	public void onClick(DialogInterface dialog, int which) {
    				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    				SharedPreferences.Editor editor = prefs.edit();
    				// commit writes synchronously, so later reads of the preference see the
    				// choice.
    				editor.putString("language", "Kurmanci");
    				editor.commit();
                }
	    	});
	    	alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Sorani", new DialogInterface.OnClickListener() {
	    	      public void onClick(DialogInterface dialog, int which) {
	    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    			SharedPreferences.Editor editor = prefs.edit();
	    			editor.putString("language", "Sorani");
	    			editor.commit();
	    		}
	    	});
	    	alertDialog.show();
		}
        // This check does not depend on the language dialog, which may still be open.
        if(hash == null){
			Log.e("hash",":::"+hash+":::");
			setContentView(R.layout.select);
			final Button loginbtn = (Button) findViewById(R.id.button1);
			final Button registerbtn = (Button) findViewById(R.id.Button2);
			registerbtn.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	                // register opens above this screen, so Back returns here.
	                Intent myIntent = new Intent(select.this, register.class);
	                startActivity(myIntent);
	             }
	        });
			
			
			
			loginbtn.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
                    Intent myIntent = new Intent(select.this, login.class);
                    startActivity(myIntent);
	             }
	        });
        	
		}else{
			Log.d("sdf", "asfasfasfas");
			Intent myIntent = new Intent(this, newslisting.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing newslisting instead
			// of stacking a new one.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            // finish keeps this screen out of the back stack once the user is logged in.
            finish();
		}


	}

	/**
	 * Required by the implemented interface; this screen has no list clicks to handle.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
