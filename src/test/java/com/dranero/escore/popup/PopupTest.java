/*
 * Robolectric test of the popup ad shown through PopupManager on the host's content view. Each of
 * two rounds shows a new popup and taps the ad in its frame, then takes whichever path the tap led
 * to. If an activity was started, it must be the detail screen for ad 1007, and the frame's second
 * child closes the popup. Otherwise the frame's fourth child must be visible, and its click must
 * lead to a view intent for the apk. Both paths must have been seen once the loop ends.
 */
package com.dranero.escore.popup;

import static com.dranero.escore.AdSdkHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The popup as the game's result screens ask for it (when the online setting mm_ad is "1"). The
 * stand-in hands out its two popup ads in turn: 1007 opens its detail screen, 1008 (an overlay ad)
 * shows the download button.
 */
@RunWith(host.HostRunner.class)
public class PopupTest {

	private Activity host;

	@Before
	public void initSdk() throws Exception {
		host = AdSdkHost.start();
	}

	@Test
	public void popupShowsAnAdAndItsTapOpensIt() {
		List<AdItem> wallBanner = new ArrayList<AdItem>(Collections.singletonList(new AdItem()));
		SdkConfig.bannerItems = wallBanner;
		boolean detailOpened = false;
		boolean downloadStarted = false;
		// The path is picked by whether the tap started an activity, so the test holds for either
		// order of the two ads.
		for (int i = 0; i < 2; i++) {
			PopupWindow popup = showPopup();
			ViewGroup frame = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
			frame.getChildAt(0).performClick();
			// getNextStartedActivity removes the intent from the queue, so it is not seen again by
			// installerStarted.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(1007, SdkConfig.detailItem.id.intValue());
				frame.getChildAt(1).performClick();
				detailOpened = true;
			} else {
				View button = frame.getChildAt(3);
				assertEquals(View.VISIBLE, button.getVisibility());
				button.performClick();
				waitFor(() -> installerStarted("funmath.apk"));
				downloadStarted = true;
			}
			// Whichever path was taken, the popup must have closed by now.
			assertFalse(popup.isShowing());
		}
		assertTrue(detailOpened && downloadStarted);
		// the popup's ads leave the walls' banner ads as they were
		assertSame(wallBanner, SdkConfig.bannerItems);
	}

	private PopupWindow showPopup() {
		// The previous latest popup is kept so the wait below passes only when a new PopupWindow
		// appears, not on the one from the earlier round.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		PopupManager.getInstance(host).show(host.findViewById(android.R.id.content), 2);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static boolean installerStarted(String file) {
		// Each poll takes one started intent off the queue, so intents that aren't the apk view
		// are dropped while waiting.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Only the end of the data path is matched, so the file may sit in any directory.
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData().getPath().endsWith(file);
	}
}
