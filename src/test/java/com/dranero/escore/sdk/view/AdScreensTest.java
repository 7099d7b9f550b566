/*
 * Checks the ad wall's two follow-up screens under the host runner. Each test opens the wall from
 * a started SDK and clicks a row, then builds the screen that click launched from the intent
 * AdSdkHost.started captured. The detail test reads every TextView and screenshot ImageView under
 * the detail content, then clicks its big button and waits on the ad's state. The web test checks
 * the WebView's loaded URL, checks that its client loads links in the same view, and waits for the
 * server to log an action. The recursive find helper collects views of one type.
 */
package com.dranero.escore.sdk.view;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;
import static com.dranero.escore.scorewall.WallHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.scorewall.ShowWallActivity;
import com.dranero.escore.scorewall.WallHost;
import com.dranero.escore.sdk.data.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.AdServer;

@RunWith(host.HostRunner.class)
public class AdScreensTest {

	/**
	 * Built anew in openWall before each test and torn down in closeWall, so each test starts from
	 * a newly opened wall.
	 */
	private ActivityController<ShowWallActivity> wall;

	@Before
	public void openWall() throws Exception {
		wall = WallHost.open(AdSdkHost.start());
	}

	@After
	public void closeWall() {
		// Takes the wall through pause, stop and destroy so no wall activity from one test stays
		// resumed into the next.
		wall.pause().stop().destroy();
	}

	@Test
	public void detailScreenShowsTheAdsDetailsAndScreenshotsAndDownloadsFromIt() {
		row(wall.get(), 0).row.performClick();
		// The test relies on the clicked row index and the index into the static wallItems list
		// naming the same ad.
		AdItem ad = (AdItem) ShowWallActivity.wallItems.get(0);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(DetailActivity.class)).setup().get();
		// contentLoaded is set once loading finishes, so the views are read only after waitFor
		// sees it true; reading earlier could miss the texts.
		waitFor(() -> detail.contentLoaded);

		List<String> texts = new ArrayList<>();
		for (TextView text : find(detail.detailContent, TextView.class)) {
			texts.add(text.getText().toString());
		}
		// containsAll ignores order and extra texts, and the message prints every text found so a
		// failure shows what was on screen.
		assertTrue(texts.toString(), texts.containsAll(List.of("成语接龙", "版本: 1.1", "大小: 2.1MB", "分类: 益智",
				"成语接龙是一款益智学习应用。", "适合各个年龄段。", "安装并打开即可获得奖励。", "下载", "立即下载")));
		// Only the first HorizontalScrollView is searched, so images elsewhere in the detail
		// content are not counted as screenshots.
		List<ImageView> shots = find(find(detail.detailContent, HorizontalScrollView.class).get(0), ImageView.class);
		assertEquals(2, shots.size());
		for (ImageView shot : shots) {
			assertNotNull(shot.getDrawable());
		}

		// the download keeps the wall's handler: the detail screen stays while the wall follows it
		detail.detailContent.bigButton.performClick();
		// Polls until the ad's state field reaches 2 after the click, then requires the detail
		// screen not to be finishing.
		waitFor(() -> ad.state == 2);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void webScreenLoadsTheAdPage() {
		row(wall.get(), 10).row.performClick();
		AdItem ad = (AdItem) ShowWallActivity.wallItems.get(10);
		assertEquals(1, ad.adType);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
		WebView page = find(web.getWindow().getDecorView(), WebView.class).get(0);
		// The shadow records the last URL handed to the WebView; nothing is fetched.
		assertEquals("http://sdk.adservice.example/ad/pages/paintings.html", shadowOf(page).getLastLoadedUrl());

		// links open inside the screen
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://sdk.adservice.example/ad/pages/stars.html");
		// Calling the client's shouldOverrideUrlLoading directly acts like a link tap, and the
		// last loaded URL changing to the link shows the client loaded it into the same WebView.
		assertEquals("http://sdk.adservice.example/ad/pages/stars.html", shadowOf(page).getLastLoadedUrl());
		// The action is recorded off the main thread, so the test polls the server's action log
		// for an entry ending in the given suffix.
		waitFor(() -> AdServer.actions.stream().anyMatch(a -> a.endsWith(" 4 1011 0")));
	}

	/**
	 * Depth-first: the view itself is checked first, then each child's subtree in child order, so
	 * matches come back in layout order. A view that is not a ViewGroup yields at most itself, and
	 * no match yields an empty list.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
