package org.ellanex.news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article's web view (layout newsdetails); VideoEnabledWebChromeClient shows its full-screen
 * videos.
 */
public class VideoEnabledWebView extends WebView {
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
