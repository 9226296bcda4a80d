package org.ellanex.news;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The full article: the post's page ("url") in a web view, its title ("title") in the action bar.
 */
public class newsdetails extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		getActionBar().setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
