/*
 * Tests the nine-grid ad wall. The wall is launched through WallLauncher, and the started
 * ShowWallNineActivity is built from the intent it sent. The tests check that the grid fills,
 * pages further when scrolled, and stays open on a server error. The controller is kept in wall so
 * @After can tear the activity down even when an assertion fails.
 */
package com.dranero.escore.ninewall;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(host.HostRunner.class)
public class NineWallTest {

	private Activity host;
	private ActivityController<ShowWallNineActivity> wall;

	@Before
	public void initSdk() throws Exception {
		host = AdSdkHost.start();
	}

	@After
	public void closeWall() {
		if (wall != null) {
			wall.pause().stop().destroy();
		}
	}

	@Test
	public void wallShowsTheAdsInAGridAndLoadsTheSecondPage() {
		GridView grid = openWall();
		assertEquals(10, grid.getAdapter().getCount());
		ViewHolder cell = (ViewHolder) grid.getChildAt(0).getTag();
		assertEquals("成语接龙", cell.title.getText().toString());
		assertEquals(3, wall.get().wallView.banner.getChildCount());

		// Selecting index 9, the last item of the first page, makes the grid load the next page.
		// The count then grows from 10 to 12, so that page adds two ads.
		grid.setSelection(9);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals("星座知识", ((AdItem) grid.getAdapter().getItem(11)).general.title);
	}

	@Test
	public void anErrorReplyShowsItsMessageAndKeepsTheWallOpen() {
		String session = SdkConfig.sessionId;
		// An unknown session id is meant to draw an error reply. The finally block puts the real
		// id back so later tests still get normal replies.
		SdkConfig.sessionId = "expired";
		try {
			WallLauncher.getInstance(host).showWall();
			wall = Robolectric.buildActivity(ShowWallNineActivity.class, started(ShowWallNineActivity.class)).setup();
			waitFor(() -> "会话已过期, 请重新进入".equals(ShadowToast.getTextOfLatestToast()));
			// The error only shows a toast. The activity is not finishing.
			assertFalse(wall.get().isFinishing());
		} finally {
			SdkConfig.sessionId = session;
		}
	}

	private GridView openWall() {
		WallLauncher.getInstance(host).showWall();
		wall = Robolectric.buildActivity(ShowWallNineActivity.class, started(ShowWallNineActivity.class)).setup();
		GridView grid = wall.get().wallView.gridView;
		// This waits for both the adapter and a laid-out child, because the test reads
		// getChildAt(0) right away.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return grid;
	}
}
