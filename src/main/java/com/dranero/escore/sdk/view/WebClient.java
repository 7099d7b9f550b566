/*
 * Loads each clicked link in this same WebView and returns true, so links never go to an outside
 * browser.
 */
package com.dranero.escore.sdk.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the ad page's links inside WebActivity.
 */
class WebClient extends WebViewClient {
	final WebActivity activity;

	WebClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
