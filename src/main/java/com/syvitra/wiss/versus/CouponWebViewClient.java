/*
 * WebView client that loads every requested navigation inside the same WebView and returns true,
 * so no other app is asked to handle it.
 */
package com.syvitra.wiss.versus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CouponWebViewClient extends WebViewClient {
	final CouponDialog dialog;
	
	CouponWebViewClient(CouponDialog v) {
		dialog = v;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
