/*
 * Main news screen. onCreate records a screen view, stores the screen size and wires three inputs
 * to one load path. A drawer pick rewrites url and type, a swipe reloads with them unchanged, and
 * the first load runs at the end of onCreate. load starts a newslist task with the adapter, the
 * shared arrayListProperty and the current type. A tap on a row reads that same list by position
 * to open either the gallery or the details screen.
 */
package org.ellanex.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.ellanex.news.local.News;
import org.ellanex.news.webservice.newslist;

/**
 * The news list: the latest posts, or one category's chosen in the drawer. Swipe down reloads.
 */
public class newslisting extends Activity {
	// the screen's size in pixels, for the adapter's big rows
	public static int height, width;
	// the drawer's gallery entry, as DrawerAdapter's icons go
	private static final int GALLERY = 9;

	/**
	 * Shared by the adapter and newslist; row clicks index it by list position, so it must hold
	 * the rows in the order they are shown.
	 */
	public ArrayList<News> arrayListProperty = new ArrayList<News>();
	private FeatuerPropertyAdapter featuerPropertyAdapter;
	private SwipeRefreshLayout swipeLayout;
	private DrawerLayout drawerLayout;
	/**
	 * These start as the recent posts; a drawer pick replaces both, and a swipe refresh reuses
	 * whatever was picked last.
	 */
	private String url = "http://news.example/?json=get_recent_posts";
	private String type = "news";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker t = ((Kurdistan24Application) getApplication()).getTracker(Kurdistan24Application.TrackerName.APP_TRACKER);
		t.setScreenName("org.ellanex.news.newslisting");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Static and set before the layout is built, so the adapter can read the size; a later
		// onCreate overwrites them.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		setContentView(R.layout.newslisting);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// drawer_ids must line up with drawer_titles: a tap at position 3 loads the category
		// drawer_ids[3].
		final int[] ids = getResources().getIntArray(R.array.drawer_ids);
		ListView drawer = (ListView) findViewById(R.id.left_drawer);
		drawer.setAdapter(new DrawerAdapter(this, getResources().getStringArray(R.array.drawer_titles)));
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerLayout.closeDrawer(GravityCompat.START);
				url = "http://news.example/?json=get_category_posts&id=" + ids[position];
				// Only the GALLERY position gives rows of type gallery; every other position gives
				// type news.
				type = position == GALLERY ? "gallery" : "news";
				load();
			}
		});

		ListView list = (ListView) findViewById(R.id.listView1);
		featuerPropertyAdapter = new FeatuerPropertyAdapter(this, null, arrayListProperty);
		list.setAdapter(featuerPropertyAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = arrayListProperty.get(position);
				if (news.getId() == 58)
					return; // the "no news in this category" row
				Intent intent;
				if ("gallery".equals(news.getType())) {
					intent = new Intent(newslisting.this, SimpleImageActivity.class);
				} else {
					// The details screen gets the title, time and url; both branches then add the
					// post id.
					intent = new Intent(newslisting.this, newsdetails_.class);
					intent.putExtra("title", news.getName());
					intent.putExtra("time", news.getTime());
					intent.putExtra("url", news.getNewsUrl());
				}
				intent.putExtra("id", news.getId());
				startActivity(intent);
			}
		});

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load();
			}
		});
		// Runs last, because load needs the adapter and swipeLayout set up above.
		load();
	}

	private void load() {
		// url and type are read at call time, so a drawer pick also holds for every later refresh.
		new newslist(featuerPropertyAdapter, arrayListProperty, this, swipeLayout, type).execute(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each settings item opens its own screen; any other id goes to the default handling.
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, settings.class));
			return true;
		case R.id.action_site_settings:
			startActivity(new Intent(this, site_settings.class));
			return true;
		case R.id.action_lang_settings:
			startActivity(new Intent(this, lang_settings.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
