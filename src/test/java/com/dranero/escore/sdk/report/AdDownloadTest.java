/*
 * Robolectric tests of ad file downloads started from the score wall's rows. Each test opens the
 * wall over the host activity and destroys it afterwards. Results are read from three places: the
 * install intent the app starts, the notification kept under the ad's id, and the action lines the
 * ad server records, counted by how they end. Two tests point an ad's resourceUrl at handlers
 * added to the stub servers. One sends the file with no length. The other holds back the second
 * half until a latch opens, so the download can be cancelled midway.
 */
package com.dranero.escore.sdk.report;

import static com.dranero.escore.AdSdkHost.waitFor;
import static com.dranero.escore.scorewall.WallHost.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.dranero.escore.AdSdkHost;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.scorewall.ShowWallActivity;
import com.dranero.escore.scorewall.WallHost;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.ImageCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.AdServer;
import stubs.StubServers;

@RunWith(host.HostRunner.class)
public class AdDownloadTest {

	/**
	 * The handlers read the apk bytes from this directory, and each downloaded copy is compared
	 * against the file of the same name here.
	 */
	private static final Path APPS = Paths.get("stubs/files/ad/apps");
	private Activity host;
	private ActivityController<ShowWallActivity> wall;

	@Before
	public void openWall() throws Exception {
		host = AdSdkHost.start();
		wall = WallHost.open(host);
	}

	@After
	public void closeWall() {
		// Takes the wall through pause, stop and destroy so it does not outlive the test.
		wall.pause().stop().destroy();
	}

	@Test
	public void aDownloadFetchesTheFileReportsStartAndDoneAndOffersTheInstallUntilInstalled() throws Exception {
		// Row 2 and wallItems index 2 must be the same ad; these tests rely on rows following the
		// list's order.
		AdItem ad = (AdItem) ShowWallActivity.wallItems.get(2);
		row(wall.get(), 2).actionButton.performClick();
		waitFor(() -> installOffer() != null);
		// Taken rather than peeked, so the queue is empty again before the second click's offer is
		// peeked below.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		// read through the offered Uri (left open: closing it needs java.io opened to the host)
		InputStream file = host.getContentResolver().openInputStream(install.getData());
		assertArrayEquals(Files.readAllBytes(APPS.resolve(ad.fileName)), file.readAllBytes());
		// Action lines end in a code, the ad id and 0; the test's name reads code 5 as the start
		// report and code 0 as the done report, one of each.
		assertEquals(1, actions(" 5 " + ad.id + " 0"));
		assertEquals(1, actions(" 0 " + ad.id + " 0"));
		assertEquals(2, ad.state);

		// not installed yet: the button offers the same file again, without a new download
		row(wall.get(), 2).actionButton.performClick();
		assertEquals(install.getData(), installOffer().getData());
		// Still a single code 5 line: offering the file again must not report another start.
		assertEquals(1, actions(" 5 " + ad.id + " 0"));
	}

	@Test
	public void aFileSentWithoutItsLengthIsDownloadedWhole() throws Exception {
		StubServers.route("sdk.adservice.example/ad/unsized/", exchange -> {
			byte[] data = Files.readAllBytes(APPS.resolve(exchange.getRequestURI().getPath().replace("/ad/unsized/", "")));
			// 0: chunked, with no Content-Length
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		});
		AdItem ad = (AdItem) ShowWallActivity.wallItems.get(3);
		// The unsized route above now serves this ad; it strips its prefix from the request path
		// to find the file under APPS.
		ad.resourceUrl = "http://sdk.adservice.example/ad/unsized/" + ad.fileName;
		row(wall.get(), 3).actionButton.performClick();
		waitFor(() -> installOffer() != null);
		InputStream file = host.getContentResolver().openInputStream(installOffer().getData());
		assertArrayEquals(Files.readAllBytes(APPS.resolve(ad.fileName)), file.readAllBytes());
	}

	@Test
	public void cancellingFromTheNotificationStopsTheDownload() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// this ad's file comes half at first, the rest only when the test lets it go
		StubServers.route("sdk.adservice.example/ad/held/", exchange -> {
			byte[] data = Files.readAllBytes(APPS.resolve(exchange.getRequestURI().getPath().replace("/ad/held/", "")));
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data, 0, data.length / 2);
				out.flush();
				// Waits at most 15 seconds for the latch; once that time runs out, the rest is
				// written anyway.
				release.await(15, TimeUnit.SECONDS);
				out.write(data, data.length / 2, data.length - data.length / 2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		AdItem ad = (AdItem) ShowWallActivity.wallItems.get(3);
		ad.resourceUrl = "http://sdk.adservice.example/ad/held/" + ad.fileName;
		row(wall.get(), 3).actionButton.performClick();
		// The notification under the ad's id appearing means the download has begun, and with the
		// held response it stops at half the file.
		waitFor(() -> shadowOf(AdCache.notificationManager).getNotification(ad.id) != null);

		// an id that isn't downloading is passed over
		DownloadManager.finishTaskById("1");
		Notification progress = shadowOf(AdCache.notificationManager).getNotification(ad.id);
		// Sending the notification's content intent is the cancel under test, and the ad's state
		// must then fall back to 0.
		progress.contentIntent.send();
		waitFor(() -> ad.state == 0);
		// The rest of the file is released only after the cancel, so the checks below show that
		// late bytes do not bring the download back.
		release.countDown();
		waitFor(() -> shadowOf(AdCache.notificationManager).getNotification(ad.id) == null);
		// Extra time for any late work of the download thread before the leftovers are checked.
		Thread.sleep(500);

		assertFalse(AdCache.taskMap.containsKey(String.valueOf(ad.id)));
		// The cache directory and the file name are joined by plain concatenation, with no
		// separator added.
		assertFalse(new File(ImageCache.getCacheDir(host) + ad.fileName).exists());
		assertEquals(0, actions(" 0 " + ad.id + " 0"));
		assertNull(installOffer());
	}

	private static Intent installOffer() {
		// Peeked rather than taken, so waitFor can poll it without using up the intent.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	private static long actions(String suffix) {
		return AdServer.actions.stream().filter(a -> a.endsWith(suffix)).count();
	}
}
