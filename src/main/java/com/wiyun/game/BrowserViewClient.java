/*
 * Keeps every link inside the owner's web view, and when a page finishes it hides the progress
 * panel and re-enables the main panel's children.
 */
package com.wiyun.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps an embedded browser screen's pages in its web view, and unlocks the screen when a page
 * has loaded.
 */
class BrowserViewClient extends WebViewClient {
	private final Activity owner;

	BrowserViewClient(Activity owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// false lets the WebView load the URL itself rather than handing it to another app.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The owner's layout must hold both ids, or findViewById returns null and this throws.
		owner.findViewById(ResourceIds.getId("wy_ll_progress_panel")).setVisibility(View.GONE);
		ScreenshotBitmaps.enableChildren((ViewGroup) owner.findViewById(ResourceIds.getId("wy_ll_main_panel")));
	}
}
