/*
 * Tests for the post details screen newsdetails_. Each one opens a post from the news list and
 * waits until the screen's web view has been given HTML. They cover the body, comments and the
 * user's picture, the excerpt and missing-post fallbacks, and adding and deleting comments against
 * NewsBackend. They also cover sharing, the full-page view, and full-screen video with Back.
 * openPost keeps the controller in shown and closes the previous one whenever another post opens.
 */
package org.ellanex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTestBase {

	/**
	 * Controller of the last details screen opened, kept so the next openPost or a test can drive
	 * its lifecycle.
	 */
	private ActivityController<newsdetails_> shown;

	/** A post's details as the list opens them, once they have loaded; the one shown before is closed. */
	private newsdetails_ openPost(int position) throws Exception {
		// Pause, stop and destroy run in the order Android uses before the next screen opens.
		if (shown != null)
			shown.pause().stop().destroy();
		newslisting list = NewsListTest.openList();
		// Clicking a row of the fresh list makes its click handler record the start request that
		// the next line builds from.
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(position);
		shown = Robolectric.buildActivity(newsdetails_.class, shadowOf(list).getNextStartedActivity()).setup();
		final newsdetails_ details = shown.get();
		// A call to loadDataWithBaseURL shows that the post request has finished and the body was
		// handed to the web view.
		waitFor(() -> shadowOf(details.webView).getLastLoadDataWithBaseURL() != null);
		return details;
	}

	private static String body(newsdetails_ details) {
		// data is the HTML string that the screen passed to loadDataWithBaseURL.
		return shadowOf(details.webView).getLastLoadDataWithBaseURL().data;
	}

	private static void addComment(final newsdetails_ details, String name, String text) throws Exception {
		details.name.setText(name);
		details.comment.setText(text);
		// Resetting here means the wait below sees only the toast this click produces.
		ShadowToast.reset();
		click(details.addcomment);
		// A refused comment and an accepted one both end in a toast, so this waits for either.
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void aPostShowsItsBodyImageCommentsAndTheUsersPicture() throws Exception {
		logIn();
		final newsdetails_ details = openPost(0);
		assertScreenView(details, "org.ellanex.news.newsdetails");
		assertEquals("Parlamento îro civiya", details.getActionBar().getTitle());
		assertTrue(body(details).contains("<p>Parlamento îro civiya.</p>"));
		assertEquals(2, details.arrayListProperty.size());
		assertEquals("Nûçeyek baş e.", details.arrayListProperty.get(0).getDetails());
		assertEquals(2, ((ListView) details.findViewById(R.id.listView1)).getAdapter().getCount());
		// The user's picture is expected right away; the post image arrives asynchronously, hence
		// the wait on img.
		assertNotNull(details.commentuserdp.getDrawable());
		waitFor(() -> details.img.getDrawable() != null);
	}

	@Test
	public void theBodyKeepsEmbeddedVideosAndFallsBackToTheExcerpt() throws Exception {
		newsdetails_ video = openPost(2);
		assertTrue(body(video).contains("<iframe src=\"http://www.youtube.com/embed/k24demo\""));
		// The embedded video's iframe stays in the body, but script tags must not.
		assertFalse(body(video).contains("<script>"));
		newsdetails_ noContent = openPost(3);
		assertTrue(body(noContent).contains("Tenê kurteya nûçeyê heye."));
		assertEquals(20, noContent.img.getLayoutParams().height);
		// no comments: the list is sized to nothing, not to a negative (special) height
		assertEquals(0, ((ListView) noContent.findViewById(R.id.listView1)).getLayoutParams().height);
	}

	@Test
	public void aPictureWithoutACategorySizeOrAPostThatIsGoneStillShow() throws Exception {
		final newsdetails_ thumbnailOnly = openPost(4);
		waitFor(() -> thumbnailOnly.img.getDrawable() != null);
		// The thumbnail-only post is closed by hand, because the next screen is built outside
		// openPost.
		shown.pause().stop().destroy();
		newslisting list = NewsListTest.openList();
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(0);
		// The first row's intent is reused with an id the backend does not have; the screen must
		// still load a body without paragraphs and no comments.
		Intent intent = shadowOf(list).getNextStartedActivity().putExtra("id", 999);
		final newsdetails_ gone = Robolectric.buildActivity(newsdetails_.class, intent).setup().get();
		waitFor(() -> shadowOf(gone.webView).getLastLoadDataWithBaseURL() != null);
		assertFalse(body(gone).contains("<p>"));
		assertEquals(0, gone.arrayListProperty.size());
	}

	@Test
	public void returningToAPostResumesItsWebView() throws Exception {
		openPost(1);
		// Stopping, restarting and resuming the screen must also resume its web view.
		shown.pause().stop().restart().resume();
		assertTrue(shadowOf(shown.get().webView).wasOnResumeCalled());
	}

	@Test
	public void aCommentIsAddedAndAnEmptyNameRefused() throws Exception {
		logIn();
		newsdetails_ details = openPost(1);
		details.email.setText(EMAIL);
		// With the email filled but the name empty, the screen refuses with a toast and adds no
		// comment.
		addComment(details, "", "Baş e");
		assertEquals("Tevahîya cîyên xwastin tijîke (Nav, emaîl, nivîs)", ShadowToast.getTextOfLatestToast());
		assertEquals(0, details.arrayListProperty.size());
		addComment(details, "Xwendevan", "Nûçeyek baş e");
		assertEquals(1, details.arrayListProperty.size());
		assertEquals("Nûçeyek baş e", details.arrayListProperty.get(0).getDetails());
		assertEquals("", details.comment.getText().toString());
		// the backend lists it for the next reader
		newsdetails_ again = openPost(1);
		assertEquals("Nûçeyek baş e", again.arrayListProperty.get(0).getDetails());
	}

	@Test
	public void onlyOnesOwnCommentOffersDeletionAndIsDeleted() throws Exception {
		logIn();
		final newsdetails_ details = openPost(0);
		details.email.setText(EMAIL);
		addComment(details, "Xwendevan", "Ez ê rakim");
		// Post 0 starts with two comments, so the new one makes three.
		assertEquals(3, details.arrayListProperty.size());
		ListView comments = (ListView) details.findViewById(R.id.listView1);
		ShadowAlertDialog.reset();
		// Row 0 belongs to someone else, so no dialog appears; row 2 is the comment just added and
		// opens a menu whose first item leads to the confirmation.
		shadowOf(comments).performItemClick(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(comments).performItemClick(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bi rastî tu dixwazî rakî?", shadowOf(confirm).getMessage());
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		// The deletion finishes asynchronously; the list drops back to two, and reopening the post
		// checks that the backend removed the comment.
		waitFor(() -> details.arrayListProperty.size() == 2);
		newsdetails_ again = openPost(0);
		assertEquals(2, again.arrayListProperty.size());
	}

	@Test
	public void theShareMenuSendsTheTitleAndUrl() throws Exception {
		newsdetails_ details = openPost(1);
		// The share item starts a chooser around an ACTION_SEND whose text is the title, a
		// newline, then the post url.
		shadowOf(details).clickMenuItem(R.id.menu_item_share);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Aborî & bazar\nhttp://news.example/2026/12/bazar"));
	}

	@Test
	public void viewFullOpensThePostsPage() throws Exception {
		newsdetails_ details = openPost(1);
		click(details.viewfull);
		newsdetails full = follow(details, newsdetails.class);
		assertEquals("Aborî & bazar", full.getActionBar().getTitle());
		// newsdetails sets a bare WebView as its content, so the web view is the content frame's
		// first child.
		WebView page = (WebView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://news.example/2026/12/bazar", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void backLeavesAFullScreenVideoFirst() throws Exception {
		newsdetails_ details = openPost(2);
		WebChromeClient client = shadowOf(details.webView).getWebChromeClient();
		final boolean[] hidden = { false };
		View video = new View(details);
		// This simulates the page entering full screen; the lambda records that the client told
		// the page its video was hidden.
		client.onShowCustomView(video, () -> hidden[0] = true);
		FrameLayout videoLayout = (FrameLayout) details.findViewById(R.id.videoLayout);
		assertEquals(video, videoLayout.getChildAt(0));
		assertEquals(View.INVISIBLE, details.mainScrollView.getVisibility());
		// Entering full screen asks for landscape and leaving it asks for portrait, so the screen
		// reacts to the client's fullscreen callback.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
		// The first Back only leaves full screen and keeps the activity open; the second Back
		// finishes it.
		details.onBackPressed();
		assertTrue(hidden[0]);
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(View.VISIBLE, details.mainScrollView.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
		assertFalse(details.isFinishing());
		details.onBackPressed();
		assertTrue(details.isFinishing());
	}
}
