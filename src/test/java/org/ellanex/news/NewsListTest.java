/*
 * Checks the news list filled from the backend's posts. It covers row data, the big row at every
 * sixth position, category colours and images, and the drawer's category filter. It also covers an
 * empty category's single row, opening a post's details and pull to refresh. The settings tests
 * reuse openList and ids to reach their screens from the list.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ellanex.news.local.News;
import org.junit.Test;

import backend.NewsBackend;

public class NewsListTest extends AppTestBase {

	/** The launcher with a stored session opens the list; it waits for the first posts. */
	static newslisting openList() throws Exception {
		// A hash already stored, as after logIn in the settings tests, is kept; only without one
		// are the language and the hash h written, which makes the launcher go straight to the
		// list.
		if (!prefs().contains("hash"))
			prefs().edit().putString("language", "Kurmanci").putString("hash", "h").commit();
		select start = open(select.class, launcher());
		final newslisting list = follow(start, newslisting.class);
		// The list fills asynchronously, so the helper returns only once arrayListProperty holds
		// the first posts.
		waitFor(() -> !list.arrayListProperty.isEmpty());
		return list;
	}

	static List<Integer> ids(newslisting list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (News news : list.arrayListProperty)
			ids.add(news.getId());
		return ids;
	}

	/**
	 * Clicks a drawer row and waits until the list holds exactly the expected ids in that order; a
	 * partly loaded or different list keeps it waiting.
	 */
	static void chooseInDrawer(final newslisting list, int position, final Integer... expected) throws Exception {
		shadowOf((ListView) list.findViewById(R.id.left_drawer)).performItemClick(position);
		waitFor(() -> ids(list).equals(Arrays.asList(expected)));
	}

	@Test
	public void theLatestPostsAreListedWithABigRowEverySixth() throws Exception {
		final newslisting list = openList();
		assertScreenView(list, "org.ellanex.news.newslisting");
		// Nine posts, newest first: the backend keeps only posts in the requested language and
		// sorts them by date, descending.
		assertEquals(Arrays.asList(201, 202, 203, 204, 205, 206, 207, 208, 209), ids(list));
		assertEquals("Aborî & bazar", list.arrayListProperty.get(1).getName());
		assertEquals("Parlamento îro civiya. Biryara nû hat dayîn.", list.arrayListProperty.get(0).getDetails());
		// 205's picture has no category size: its thumbnail still counts, and the posts after it stay
		assertEquals("http://cdn.example/images/thumb.png", list.arrayListProperty.get(4).getImageUrl());
		ListView view = (ListView) list.findViewById(R.id.listView1);
		FeatuerPropertyAdapter adapter = (FeatuerPropertyAdapter) view.getAdapter();
		final View big = adapter.getView(0, null, view);
		View small = adapter.getView(3, null, view);
		// Row 0 is a big row whose image is a third of the stored screen height; row 3 is a small
		// row with a shorter image.
		assertEquals(newslisting.height / 3, big.findViewById(R.id.news_img).getLayoutParams().height);
		// Type 1 at position 6 and 0 at position 5, with position 0 also big, point to a big row
		// at each multiple of six.
		assertEquals(1, adapter.getItemViewType(6));
		assertEquals(0, adapter.getItemViewType(5));
		assertTrue(small.findViewById(R.id.news_img).getLayoutParams().height < newslisting.height / 3);
		// category colours: 136 and 8; a post of another category keeps the grey of "0"
		assertEquals(Color.rgb(13, 85, 11), ((ColorDrawable) big.findViewById(R.id.bg).getBackground()).getColor());
		assertEquals(Color.rgb(241, 87, 34),
				((ColorDrawable) adapter.getView(1, null, view).findViewById(R.id.bg).getBackground()).getColor());
		assertEquals(Color.rgb(85, 85, 85),
				((ColorDrawable) adapter.getView(4, null, view).findViewById(R.id.bg).getBackground()).getColor());
		// the big row shows the category image; a post without pictures loads no placeholder
		waitFor(() -> ((ImageView) big.findViewById(R.id.news_img)).getDrawable() != null);
		assertNull(((ImageView) small.findViewById(R.id.news_img)).getDrawable());
		// A count of zero means no request for the large placeholder came in since the backend
		// started.
		assertEquals(0, NewsBackend.hits("/images/no-photo-l.png"));
	}

	@Test
	public void theDrawerLoadsTheChosenCategoryOnly() throws Exception {
		newslisting list = openList();
		ListView drawer = (ListView) list.findViewById(R.id.left_drawer);
		assertEquals(11, drawer.getAdapter().getCount());
		View gallery = drawer.getAdapter().getView(9, null, drawer);
		assertEquals("Galerî", ((TextView) gallery.findViewById(R.id.menuitem)).getText().toString());
		assertEquals(R.drawable.gallery,
				shadowOf(((ImageView) gallery.findViewById(R.id.catimg)).getDrawable()).getCreatedFromResId());
		DrawerLayout drawerLayout = (DrawerLayout) list.findViewById(R.id.drawer_layout);
		drawerLayout.openDrawer(GravityCompat.START);
		// Position 3 is a category holding posts 201 and 208; choosing it also closes the drawer.
		chooseInDrawer(list, 3, 201, 208);
		assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
		assertEquals("news", list.arrayListProperty.get(0).getType());
	}

	@Test
	public void anEmptyCategoryShowsOneRowThatOpensNothing() throws Exception {
		newslisting list = openList();
		// Position 8 is a category without posts, which leaves a single row of id 58 carrying a
		// message as its name.
		chooseInDrawer(list, 8, 58);
		assertEquals("Di vê kategorîyê de nûçe tunene", list.arrayListProperty.get(0).getName());
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(0);
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void tappingAPostOpensItsDetails() throws Exception {
		newslisting list = openList();
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(newsdetails_.class.getName(), intent.getComponent().getClassName());
		assertEquals(202, intent.getIntExtra("id", 0));
		assertEquals("Aborî & bazar", intent.getStringExtra("title"));
		assertEquals("2026-12-17 09:00:00", intent.getStringExtra("time"));
		assertEquals("http://news.example/2026/12/bazar", intent.getStringExtra("url"));
	}

	@Test
	public void swipingDownReloadsTheList() throws Exception {
		final newslisting list = openList();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipe_container);
		// The test reads SwipeRefreshLayout's private mListener field and calls it directly,
		// because no swipe gesture can be made here.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// The root path serves the post lists, so its hit count shows exactly one new list
		// request.
		int before = NewsBackend.hits("/");
		// Emptying the list first makes the wait for nine posts prove that the reload refilled it.
		list.arrayListProperty.clear();
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		waitFor(() -> list.arrayListProperty.size() == 9);
		assertEquals(before + 1, NewsBackend.hits("/"));
		assertFalse(swipe.isRefreshing());
	}
}
