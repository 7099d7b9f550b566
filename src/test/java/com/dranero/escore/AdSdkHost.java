/*
 * Starts the ad SDK inside a Robolectric host activity and gives the tests polling waits. start
 * must run first in every test. It brings up the local servers, reports external storage as
 * mounted with free space, builds a resumed plain Activity and initializes the SDK on it. It then
 * blocks until SdkConfig.initState is 1. waitFor and pause keep running the main looper while they
 * wait, so work the SDK posts to the UI thread runs during the wait and not only after the test
 * returns.
 */
package com.dranero.escore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dranero.escore.sdk.EScoreSdk;
import com.dranero.escore.sdk.SdkConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The ad SDK started on a plain host screen against the stand-in, and waits that run the main looper. */
public final class AdSdkHost {

	private AdSdkHost() {
	}

	public static Activity start() throws Exception {
		stubs.StubServers.start();
		// the host's storage: mounted, with room for the ads' files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the storage directory 1000 blocks with 500 free and available, so free-space
		// checks on it see room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EScoreSdk.getInstance(host, null).initSdk(host);
		// initSdk returns before its setup is done, so waiting here keeps every test from starting
		// against a half-initialized SDK.
		waitFor(() -> SdkConfig.initState == 1);
		return host;
	}

	/** the next screen started, which must be the named one */
	public static Intent started(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the queue. The failure message is the
		// intent's text, so a failure shows what was started instead, or null when nothing was.
		assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(screen.getName()));
		return intent;
	}

	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds of wall-clock time. A condition still false by then fails the
		// test with "timed out" instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			pause(50);
		}
	}

	/** runs the main looper for the given time */
	public static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		// A do-while loop, so the looper idles at least once even for pause(0).
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Sleeping lets background threads make progress between looper passes. The sleep
				// is at most 50 ms, and shorter for smaller waits: pause(20) sleeps 20 ms once.
				Thread.sleep(Math.min(50, millis));
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}
}
