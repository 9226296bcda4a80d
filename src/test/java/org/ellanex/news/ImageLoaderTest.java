/*
 * Checks the lazy image loader against the local backend. One test makes sure that an ImageView
 * given a second URL ends up showing only the second image. The other makes sure that a URL
 * fetched once is served again without a request. NewsBackend.hits counts the requests for each
 * path, which tells a download from a cache hit.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.ellanex.news.lazyload.ImageLoader;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.NewsBackend;

public class ImageLoaderTest extends AppTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Pixel width of the shown bitmap, which tells the test images apart; it fails if the view has
	 * no drawable or one that is not a BitmapDrawable.
	 */
	private static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aViewGivenAnotherUrlShowsOnlyTheLastOne() throws Exception {
		final ImageView view = new ImageView(context);
		ImageLoader loader = new ImageLoader(context, true);
		loader.DisplayImage("http://cdn.example/images/large2.png", view);
		// the first image arrives before the row is given another url
		while (NewsBackend.hits("/images/large2.png") == 0)
			Thread.sleep(10);
		Thread.sleep(300);
		loader.DisplayImage("http://cdn.example/images/large3.png", view);
		shadowOf(Looper.getMainLooper()).idle();
		// Right after idling, the view is either still empty or already shows the 48-pixel second
		// image; the first image's width must never show.
		assertTrue(view.getDrawable() == null || width(view) == 48);
		waitFor(() -> view.getDrawable() != null);
		assertEquals(48, width(view));
	}

	@Test
	public void aSecondRequestForAnImageComesFromTheCache() throws Exception {
		final ImageView first = new ImageView(context), second = new ImageView(context);
		new ImageLoader(context, true).DisplayImage("http://cdn.example/images/no-photo-s.png", first);
		waitFor(() -> first.getDrawable() != null);
		int hits = NewsBackend.hits("/images/no-photo-s.png");
		new ImageLoader(context, true).DisplayImage("http://cdn.example/images/no-photo-s.png", second);
		// No wait here: the cached image must be set inside DisplayImage itself, and the unchanged
		// hit count shows that no request went out, even though a new loader asked.
		assertEquals(16, width(second));
		assertEquals(hits, NewsBackend.hits("/images/no-photo-s.png"));
	}
}
