/*
 * Opens the score wall for tests in other packages and reaches rows beyond the pages loaded so
 * far. open launches the wall through WallManager, builds the started ShowWallActivity, and waits
 * until the adapter holds at least one ad. row keeps asking for the last row's view until the
 * adapter's count covers the position.
 */
package com.dranero.escore.scorewall;

import static com.dranero.escore.AdSdkHost.started;
import static com.dranero.escore.AdSdkHost.waitFor;

import android.app.Activity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The score wall, from which the tests reach the ad SDK's screens and downloads. */
public final class WallHost {

	private WallHost() {
	}

	public static ActivityController<ShowWallActivity> open(Activity host) {
		WallManager.getInstance(host, null).openWall();
		ActivityController<ShowWallActivity> wall = Robolectric.buildActivity(ShowWallActivity.class,
				started(ShowWallActivity.class)).setup();
		ListView list = wall.get().contentView.listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return wall;
	}

	/** The wall's row at the position, its pages loaded as far as that. */
	public static WallItemView row(ShowWallActivity wall, int position) {
		ListView list = wall.contentView.listView;
		// Asking for the last row's view is what makes the adapter fetch the next page. For
		// position 12 with 10 loaded, it calls getView(9) and waits for a count above 10. If no
		// page adds rows, waitFor fails after 15 seconds.
		while (list.getAdapter().getCount() <= position) {
			int count = list.getAdapter().getCount();
			list.getAdapter().getView(count - 1, null, list);
			waitFor(() -> list.getAdapter().getCount() > count);
		}
		// Builds a fresh view from the adapter and not the list's own child, so positions that are
		// off screen work too.
		return (WallItemView) list.getAdapter().getView(position, null, list);
	}
}
