/*
 * Checks that picking the drawer's gallery entry and tapping its first post opens
 * SimpleImageActivity, records its screen view and fills its list with the post's three large
 * image urls in order.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

public class GalleryTest extends AppTestBase {

	@Test
	public void aGalleryPostListsAllItsImagesInOrder() throws Exception {
		newslisting list = NewsListTest.openList();
		NewsListTest.chooseInDrawer(list, 9, 209);
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(0);
		SimpleImageActivity gallery = follow(list, SimpleImageActivity.class);
		assertScreenView(gallery, "org.ellanex.news.SimpleImageActivity");
		final ListView images = (ListView) gallery.findViewById(R.id.listView1);
		// The adapter is set only when doapply runs after the images request ends, so a non-null
		// adapter means loading has finished.
		waitFor(() -> images.getAdapter() != null);
		ListAdapter adapter = images.getAdapter();
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < 3; i++)
			assertEquals("http://cdn.example/images/large" + (i + 1) + ".png", adapter.getItem(i));
	}
}
