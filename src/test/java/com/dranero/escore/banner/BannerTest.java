/*
 * Robolectric test of the ad banner. Each test gets its host activity from AdSdkHost.start, and
 * SdkConfig.running is cleared afterwards. The test puts the banner on screen and fakes the
 * running task so the host screen is on top. It then waits for the first ad layout, taps the ad
 * and waits for the banner to swap to a new child view. Last, it brings the detail screen to the
 * front and checks that the child view stays the same through a three-second pause.
 */
package com.dranero.escore.banner;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.bannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(host.HostRunner.class)
public class BannerTest {

	private Activity host;

	@Before
	public void initSdk() throws Exception {
		host = AdSdkHost.start();
	}

	@After
	public void stopBanner() {
		// Cleared after every test so the running flag does not carry into the next one.
		SdkConfig.running = false;
	}

	@Test
	public void bannerChangesAdAfterItsIntervalWhileItsScreenIsInFront() {
		bannerView banner = BannerController.getInstance(host).getBanner();
		host.setContentView(banner);
		// Rotation is expected only while the host is the task's top activity, so this is set
		// before the banner is shown.
		inFront(host.getComponentName());
		List<AdItem> wallBanner = new ArrayList<AdItem>(Collections.singletonList(new AdItem()));
		SdkConfig.bannerItems = wallBanner;
		BannerController.getInstance(host).showBanner(banner);
		waitFor(() -> banner.getChildAt(0) instanceof RelativeLayout);
		// the banner's ads leave the walls' banner ads as they were
		assertSame(wallBanner, SdkConfig.bannerItems);
		View shown = banner.getChildAt(0);
		// The id of the ad tapped before the swap; the tap after the swap must give a different
		// id.
		int first = openAd(banner);

		waitFor(() -> banner.getChildAt(0) != shown);
		// the ad's detail screen comes to the front: the banner keeps its ad
		inFront(new ComponentName(host, DetailActivity.class));
		View last = banner.getChildAt(0);
		assertNotEquals(first, openAd(banner));
		AdSdkHost.pause(3000);
		assertSame(last, banner.getChildAt(0));
	}

	/** taps the banner's ad, which opens its detail screen; the ad's id */
	private static int openAd(bannerView banner) {
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		started(DetailActivity.class);
		// The id is unboxed to int here, so a null id would throw.
		return SdkConfig.detailItem.id;
	}

	/** the host's running task, with the given screen in front */
	private void inFront(ComponentName screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen;
		// Replaces the shadow's task list with this single task, so anything reading the running
		// tasks sees the given screen as the top activity.
		shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
