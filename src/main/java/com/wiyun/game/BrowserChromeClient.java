/*
 * Passes a web page's loading progress on to the owner activity's window progress bar.
 */
package com.wiyun.game;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows an embedded browser screen's page dialogs and its loading progress.
 */
class BrowserChromeClient extends WebChromeClient {
	private final Activity owner;

	BrowserChromeClient(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Page progress runs 0 to 100 and the window's 0 to 10000, so 50 becomes 5000.
		owner.setProgress(newProgress * 100);
	}
}
