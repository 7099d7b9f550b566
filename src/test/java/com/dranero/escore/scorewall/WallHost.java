package com.dranero.escore.scorewall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dranero.escore.sdk.EScoreSdk;
import com.dranero.escore.sdk.SdkConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The score wall, from which the tests reach the ad SDK's screens and downloads. */
public final class WallHost {

	private WallHost() {
	}

	/** The stand-ins up, the host's storage mounted with room, the SDK started and logged in. */
	public static Activity start() throws Exception {
		stubs.StubServers.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EScoreSdk.getInstance(host, null).initSdk(host);
		waitFor(() -> SdkConfig.initState == 1);
		return host;
	}

	public static ActivityController<ShowWallActivity> open(Activity host) {
		WallManager.getInstance(host, null).openWall();
		ActivityController<ShowWallActivity> wall = Robolectric.buildActivity(ShowWallActivity.class,
				nextStarted(ShowWallActivity.class)).setup();
		ListView list = wall.get().contentView.listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return wall;
	}

	/** The wall's row at the position, its pages loaded as far as that. */
	public static WallItemView row(ShowWallActivity wall, int position) {
		ListView list = wall.contentView.listView;
		while (list.getAdapter().getCount() <= position) {
			int count = list.getAdapter().getCount();
			list.getAdapter().getView(count - 1, null, list);
			waitFor(() -> list.getAdapter().getCount() > count);
		}
		return (WallItemView) list.getAdapter().getView(position, null, list);
	}

	public static Intent nextStarted(Class<?> activity) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent.getComponent().getClassName().equals(activity.getName()));
		return intent;
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
