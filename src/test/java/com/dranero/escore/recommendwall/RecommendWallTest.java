/*
 * Opens the recommend wall through EScoreSdk.showOfferList and builds the started
 * ShowWallRecommendActivity. It checks that activity's list and the first row's title and action
 * text. It then attaches a badge to a button in the same test, after the list has loaded, and
 * expects the badge to show the same count of 6.
 */
package com.dranero.escore.recommendwall;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.scorewall.WallItemView;
import com.dranero.escore.sdk.EScoreSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(host.HostRunner.class)
public class RecommendWallTest {

	private Activity host;
	private ActivityController<ShowWallRecommendActivity> wall;

	@Before
	public void initSdk() throws Exception {
		host = AdSdkHost.start();
	}

	@After
	public void closeWall() {
		if (wall != null) {
			// Tears the activity down even when an assertion failed.
			wall.pause().stop().destroy();
		}
	}

	@Test
	public void wallListsTheRecommendedAdsAndTheBadgeShowsTheirCount() {
		EScoreSdk.getInstance(host, null).showOfferList();
		wall = Robolectric.buildActivity(ShowWallRecommendActivity.class, started(ShowWallRecommendActivity.class)).setup();
		ListView list = wall.get().wallLayout.listView;
		// Rows exist only once the adapter is set and the list has laid out children.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(6, list.getAdapter().getCount());
		WallItemView first = (WallItemView) list.getChildAt(0);
		assertEquals("成语接龙", first.titleView.getText().toString());
		assertEquals("下载", first.actionButton.getText().toString());

		// The button needs a parent before showBadge runs. Afterwards the test expects its parent
		// to be a group whose second child is the BadgeView.
		LinearLayout bar = new LinearLayout(host);
		Button more = new Button(host);
		bar.addView(more);
		WallManager.getInstance(host).showBadge(host, more);
		ViewGroup badged = (ViewGroup) more.getParent();
		BadgeView badge = (BadgeView) badged.getChildAt(1);
		assertEquals("6", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
