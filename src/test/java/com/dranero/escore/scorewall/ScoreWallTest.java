/*
 * Tests the score wall and the points account behind it. After the SDK starts, getInstance with
 * the test's listener registers the callback. The callback records each onProgress as {status,
 * score, updateScore} and each onError as a "status code message" string. The tests read results
 * by status: 1 is the balance reply to showOffers, 2 is a spend through showAd, and 3 is an
 * install award. balance() clears the records before its query, so a later last(status) sees only
 * events after that query.
 */
package com.dranero.escore.scorewall;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.sdk.EScoreSdk;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.CallbackListener;
import com.dranero.escore.sdk.report.DownloadReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(host.HostRunner.class)
public class ScoreWallTest {

	private Activity host;
	private ActivityController<ShowWallActivity> wall;
	/** status, score, updateScore of each onProgress */
	private final List<int[]> progress = new CopyOnWriteArrayList<>();
	private final List<String> errors = new CopyOnWriteArrayList<>();
	private final CallbackListener listener = new CallbackListener() {
		@Override
		public void onError(int status, int code, String message) {
			errors.add(status + " " + code + " " + message);
		}

		@Override
		public void onProgress(int status, int score, int updateScore, String unit) {
			progress.add(new int[] { status, score, updateScore });
		}
	};

	@Before
	public void initSdk() throws Exception {
		host = AdSdkHost.start();
		// the listener that hears the install awards
		EScoreSdk.getInstance(host, listener);
	}

	@After
	public void closeWall() {
		if (wall != null) {
			wall.pause().stop().destroy();
		}
	}

	@Test
	public void wallListsTheStandInsAdsAcrossTwoPages() {
		ListView list = openWall();
		assertEquals(10, list.getAdapter().getCount());
		WallItemView first = (WallItemView) list.getChildAt(0);
		assertEquals("成语接龙", first.titleView.getText().toString());
		assertEquals("+25金币", first.sideTextView.getText().toString());
		assertEquals(3, wall.get().contentView.banner.getChildCount());

		// Selecting index 9, the end of the first page, loads the second page. The count grows
		// from 10 to 12.
		list.setSelection(9);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("星座知识", ((AdItem) list.getAdapter().getItem(11)).general.title);
	}

	@Test
	public void installingAnAdvertisedAppAwardsItsPointsOnce() {
		ListView list = openWall();
		AdItem ad = (AdItem) list.getAdapter().getItem(1);
		int balance = balance();
		((WallItemView) list.getChildAt(1)).actionButton.performClick();
		// The test expects state 2 once the download the click started has finished, before any
		// install.
		waitFor(() -> ad.state == 2);

		install(ad.packageName);
		// The install award arrives as a status-3 progress record.
		waitFor(() -> last(3) != null);
		// The points come from the ad's text with every non-digit stripped. For example, "+25"
		// followed by a unit gives 25.
		int points = Integer.parseInt(ad.general.points.replaceAll("\\D", ""));
		// updateScore in index 2 is the award, and score in index 1 is the new balance.
		assertEquals(points, last(3)[2]);
		assertEquals(balance + points, last(3)[1]);

		// Announcing the same package a second time must not award again. The balance stays at
		// balance + points and no error is reported.
		install(ad.packageName);
		assertEquals(balance + points, balance());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void consumingPointsLowersTheBalanceAndNeverBelowZero() {
		int balance = balance();
		// Spends 5 points, which arrives as a status-2 record that carries the new balance.
		WallManager.getInstance(host, listener).showAd(5);
		waitFor(() -> last(2) != null);
		assertEquals(balance - 5, last(2)[1]);
		assertEquals(balance - 5, balance());

		// Asking for the whole starting balance now exceeds what is left, which is balance - 5.
		// The spend is refused with error "2 2 ..." and the balance does not change.
		WallManager.getInstance(host, listener).showAd(balance);
		waitFor(() -> !errors.isEmpty());
		assertEquals("2 2 积分不足", errors.get(0));
		assertEquals(balance - 5, balance());
	}

	@Test
	public void anErrorReplyShowsItsMessageAndKeepsTheWallOpen() {
		String session = SdkConfig.sessionId;
		// An unknown session id is meant to draw an error reply. The finally block restores the
		// real id for the other tests.
		SdkConfig.sessionId = "expired";
		try {
			WallManager.getInstance(host, listener).openWall();
			wall = Robolectric.buildActivity(ShowWallActivity.class, started(ShowWallActivity.class)).setup();
			waitFor(() -> "会话已过期, 请重新进入".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(wall.get().isFinishing());
		} finally {
			SdkConfig.sessionId = session;
		}
	}

	private ListView openWall() {
		wall = WallHost.open(host);
		return wall.get().contentView.listView;
	}

	/** the balance the SDK's query hands to the listener */
	private int balance() {
		// Clearing first makes last(1) return this query's reply and not an older one.
		progress.clear();
		WallManager.getInstance(host, listener).showOffers();
		waitFor(() -> last(1) != null);
		return last(1)[1];
	}

	/**
	 * Scans the whole list, so a later match replaces an earlier one and the newest record with
	 * the status wins. Returns null when there is none.
	 */
	private int[] last(int status) {
		int[] found = null;
		for (int[] p : progress) {
			if (p[0] == status) {
				found = p;
			}
		}
		return found;
	}

	/** the host installs the app (with a launcher screen) and announces it */
	private void install(String packageName) {
		// Registers the package, a main activity and its MAIN/LAUNCHER filter, so the package
		// manager reports the app as installed with a launchable screen.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(host.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, filter);
		// delivered as the system does (the host's manifest receivers get no data schemes)
		new DownloadReceiver().onReceive(host, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
	}
}
