/*
 * Gallery screen: onCreate records a screen view, looks up the list and starts imagesWS for the
 * post whose id came in the intent. When imagesWS ends it calls doapply, which binds the list to
 * the public urls list and loads each url into its row through ImageLoader. This class never fills
 * urls itself. doapply needs onCreate to have run first, since it uses the list found there.
 */
package org.ellanex.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.ellanex.news.lazyload.ImageLoader;
import org.ellanex.news.local.Image;
import org.ellanex.news.webservice.imagesWS;

/**
 * The gallery: a post's large images, one under another.
 */
public class SimpleImageActivity extends Activity {
	public ArrayList<String> urls = new ArrayList<String>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker t = ((Kurdistan24Application) getApplication()).getTracker(Kurdistan24Application.TrackerName.APP_TRACKER);
		t.setScreenName("org.ellanex.news.SimpleImageActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		setContentView(R.layout.settings);
		list = (ListView) findViewById(R.id.listView1);
		// When the id extra is missing, 1 is used; the id goes to imagesWS as a string, so an id
		// of 42 becomes "42".
		new imagesWS(new ArrayList<Image>(), this, String.valueOf(getIntent().getIntExtra("id", 1))).execute("http://news.example/?json=get_post");
	}

	// imagesWS calls this when it ends: every url's image through the ImageLoader
	public void doapply() {
		// The file cache is on; the memory cache is static in ImageLoader, so images loaded here
		// are shared with every other loader.
		final ImageLoader imageLoader = new ImageLoader(this, true);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.image_item, urls) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when one is given; the root of image_item must be an
				// ImageView, or this cast fails.
				ImageView view = convertView != null ? (ImageView) convertView
						: (ImageView) getLayoutInflater().inflate(R.layout.image_item, parent, false);
				imageLoader.DisplayImage(getItem(position), view);
				return view;
			}
		});
	}
}
