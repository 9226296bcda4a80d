/*
 * Screen that lists news sources. It uses the same layout, adapter type and loading task as the
 * category screen, but gives the adapter a site mode and requests a different endpoint. The task
 * posts the stored credentials, clears and refills the shared list, then notifies the adapter. An
 * analytics hit is sent on creation, and the up button returns to the parent activity.
 */
package org.ellanex.news;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.ellanex.news.local.Categories;
import org.ellanex.news.webservice.catlist;

public class site_settings extends Activity { 
	private ListView featured_property_list;
	private CategoriesAdapter categoriesAdapter;
	 /**
	  * The adapter holds this same instance and the task fills it in place, so replacing it would
	  * detach the list from the loaded rows.
	  */
	 public ArrayList<Categories> arrayListProperty = new ArrayList<Categories>();
	 public catlist featuredAsyncTask ;
	 public catlist featuredAsyncTask1 ;
	private TextView textView;
	private SeekBar seekBar;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState); 
	    	setContentView(R.layout.settings);
	    	Tracker t = ((Kurdistan24Application) getApplication()).getTracker(Kurdistan24Application.TrackerName.APP_TRACKER);
			t.setScreenName("org.ellanex.news.site_settings");
			t.send(new HitBuilders.AppViewBuilder().build());
			
	    	getActionBar().setTitle("Ajansan sererast bike");
	    	ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
	    	featured_property_list=(ListView) findViewById(R.id.listView1);
	    	// Only this mode argument and the requested endpoint differ from the category screen.
	    	categoriesAdapter = new CategoriesAdapter(this,arrayListProperty,"site");
	    	featured_property_list.setAdapter(categoriesAdapter);
	    	featuredAsyncTask = new catlist(categoriesAdapter,arrayListProperty,this);
			featuredAsyncTask.execute("http://news-api.example/user/ajax_news_sites");
	    	
	    };

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    getMenuInflater().inflate(R.menu.main, menu);
		    
		    return super.onCreateOptionsMenu(menu);
		}
	    @Override
		public void onBackPressed() {
			super.onBackPressed();
	        
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Logs each selected item's title at error level before acting on its id.
			Log.e("id",item.getTitle()+"");
			switch (item.getItemId()) {
			
			case android.R.id.home:
				// Returns to the declared parent activity instead of only finishing this one.
				NavUtils.navigateUpFromSameTask(this);
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
			}
		}
}
