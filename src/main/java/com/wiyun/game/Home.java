/*
 * Shows one server page named by the intent's "page" extra, with its "params" pairs, in a web
 * view. The game button reloads the game page and the close button finishes the screen. The back
 * key steps through the web view's history before it leaves the screen.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's dashboard: the server's pages for the signed-in player (the game's page, its
 * leaderboards, one leaderboard, the achievements, the forum, a placement's promotions) in a web
 * view, under a header whose game button comes back to the game's page.
 */
public class Home extends Activity implements View.OnClickListener {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the orientation the game stored in WiGame, so the dashboard matches the game.
		setRequestedOrientation(WiGame.screenOrientation);
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayout("wy_activity_home"));

		findViewById(ResourceIds.getId("wy_b_game")).setOnClickListener(this);
		findViewById(ResourceIds.getId("wy_b_close")).setOnClickListener(this);
		webView = (WebView) findViewById(ResourceIds.getId("wy_wv_web"));
		// the pages' links open in the dashboard
		webView.setWebViewClient(new WebViewClient());

		Intent intent = getIntent();
		loadPage(intent.getStringExtra("page"), intent.getStringArrayExtra("params"));
	}

	private void loadPage(String page, String... params) {
		// Every page's URL is "pages/" plus its name, with the params passed on in order. For
		// example, the leaderboard page gets "id" and then the board's id.
		webView.loadUrl(ApiClient.url("pages/" + page, params));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getId("wy_b_game")) {
			loadPage("game");
		} else if (id == ResourceIds.getId("wy_b_close")) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; only when no history is left does the key reach the
		// default handling, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
