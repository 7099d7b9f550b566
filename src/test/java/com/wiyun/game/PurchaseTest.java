/*
 * Drives the SDK's purchase screens for a guest signed in before each test. PurchaseDialog buys a
 * revive card, ChargeBuy's web page buys hint cards through its ajax bridge, and Mironix hands
 * payment to an outside app. WiyunShopServer.setCoins sets the player's balance on the server
 * between steps. The page's server answers are read back from the javascript URLs that ChargeBuy
 * loads into its WebView.
 */
package com.wiyun.game;

import static com.wiyun.game.SignInTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.WiyunShopServer;

/**
 * The SDK's purchase screens against the SDK server's and the payment app's stand-ins, for a signed-in player.
 */
@RunWith(host.HostRunner.class)
public class PurchaseTest {
	@Rule
	public final Screens screens = new Screens();
	private Application app;
	private String me;

	@Before
	public void signIn() throws Exception {
		stubs.StubServers.start();
		app = RuntimeEnvironment.getApplication();
		WiGame.init(app);
		List<String> signedIn = SignInTest.recordSignIns();
		ApiClient.register("", "M", true);
		waitFor(() -> !signedIn.isEmpty());
		// The first sign-in recorded is this player's id, used to set coins on the shop server.
		me = signedIn.get(0);
	}

	@Test
	public void itemBoughtWithEnoughCoinsLowersThemAndIsRefusedWithout() throws Exception {
		WiyunShopServer.setCoins(me, 30);
		PurchaseDialog dialog = openPurchase();
		// The dialog has already fetched the player, so the SDK's info shows the server's 30.
		assertEquals(30, WiGame.getMyInfo().getCoins());
		dialog.findViewById(ResourceIds.getId("wy_b_buy")).performClick();
		// A successful purchase closes the dialog.
		waitFor(dialog::isFinishing);

		// 10 coins left for a 20-coin item: the dialog hands over to the top-up page
		dialog = openPurchase();
		assertEquals(10, WiGame.getMyInfo().getCoins());
		dialog.findViewById(ResourceIds.getId("wy_b_buy")).performClick();
		// Without enough coins the dialog does not buy but starts ChargeBuy for the same item.
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(ChargeBuy.class.getName(), next.getComponent().getClassName());
		assertEquals("revive_card", next.getStringExtra("alias"));

		// coins spent since the dialog looked: the server refuses and the purchase fails
		WiyunShopServer.setCoins(me, 30);
		dialog = openPurchase();
		// The balance drops after the dialog looked, so the dialog still offers the buy.
		WiyunShopServer.setCoins(me, 5);
		dialog.findViewById(ResourceIds.getId("wy_b_buy")).performClick();
		waitFor(dialog::isFinishing);
		// The server's refusal is recorded on the item as E_GENERAL.
		assertEquals(ResultCode.E_GENERAL, dialog.item.getStatus());
		openPurchase();
		// Reopening reads the server's 5 again.
		assertEquals(5, WiGame.getMyInfo().getCoins());
	}

	@Test
	public void topUpPagesPurchaseMessageCompletesThePurchase() throws Exception {
		WiyunShopServer.setCoins(me, 25);
		ChargeBuy page = openTopUp();
		// The request names the callback buy; the server's answer comes back through it.
		page.ajax("/wiapi/charges/buy", "POST", "item_alias=hint_card&item_count=2", "buy", "true");
		JSONObject answer = new JSONObject(pageResponse(page, "buy", 200));
		// The page's purchase message carries the transaction id from the buy answer, which
		// completes the item.
		page.ajax("/purchase", "GET", "transaction_id=" + answer.getString("transaction_id"), "");
		assertTrue(page.isFinishing());
		assertEquals(ResultCode.E_OK, page.item.getStatus());
		// The item holds the transaction id as its UTF-8 bytes.
		assertArrayEquals(answer.getString("transaction_id").getBytes("UTF-8"), page.item.getTransactionBytes());

		// 5 coins left: the server refuses, the page gets the error and closing it cancels
		page = openTopUp();
		page.ajax("/wiapi/charges/buy", "POST", "item_alias=hint_card&item_count=2", "buy", "true");
		// 402: the server refused the charge, with 5 coins left.
		pageResponse(page, "buy", 402);
		// Closing the page with the purchase unfinished marks it E_CANCELLED.
		screens.destroyLast();
		assertEquals(ResultCode.E_CANCELLED, page.item.getStatus());
	}

	@Test
	public void chargePollFindsThePagesPurchase() throws Exception {
		WiyunShopServer.setCoins(me, 20);
		ChargeBuy page = openTopUp();
		page.ajax("/wiapi/charges/buy", "POST", "item_alias=hint_card&item_count=2", "buy", "true");
		pageResponse(page, "buy", 200);
		// the page's purchase message never comes; the charge poll finds the charge
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(page::isFinishing);
		// The status is checked after the page is destroyed, the same point at which the previous
		// test's unfinished page became cancelled.
		screens.destroyLast();
		assertEquals(ResultCode.E_OK, page.item.getStatus());
	}

	@Test
	public void mironixWithoutThePaymentAppDownloadsItAndOffersTheInstall() throws Exception {
		ChargeBuy page = openTopUp();
		page.ajax("/mironix", "GET", "wicoins=100&button_id=wicoins_100", "");
		Mironix screen = screens.open(Mironix.class, shadowOf(app).getNextStartedActivity());

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Without the payment app, the screen shows its continue panel along with the install
		// offer.
		assertEquals(View.VISIBLE, screen.continuePanel.getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download's result is posted to the main looper; idling runs it, so the install is
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file is byte for byte the payment app package from the stubs files.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/payment/MopayAndroid_1.0.2.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// the payment app is still not there: paying can't start and nothing is bought
		screen.findViewById(ResourceIds.getId("wy_btn_continue")).performClick();
		assertTrue(screen.isFinishing());
		// Continue finds no payment app to start, so the screen closes with a toast.
		assertEquals(ResourceIds.getString("wy_toast_failed_to_start_mironix"), ShadowToast.getTextOfLatestToast());

		// the payment app's cancel answer: the payment failed
		screen.onActivityResult(123, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED is 0, so the message reports resultCode 0.
		assertEquals(String.format(ResourceIds.getString("wy_toast_mironix_payment_failed"),
				"Unknown activity resultCode: 0"), ShadowToast.getTextOfLatestToast());
	}

	/** The item dialog for 1 revive card, once it has looked the item and the player up. */
	private PurchaseDialog openPurchase() throws Exception {
		Intent intent = new Intent(app, PurchaseDialog.class).putExtra("alias", "revive_card");
		PurchaseDialog dialog = screens.open(PurchaseDialog.class, intent);
		// The progress panel hides once the item and player lookups have finished.
		waitFor(() -> dialog.progressPanel.getVisibility() == View.GONE);
		return dialog;
	}

	private ChargeBuy openTopUp() {
		Intent intent = new Intent(app, ChargeBuy.class).putExtra("alias", "hint_card").putExtra("quantity", 2);
		ChargeBuy page = screens.open(ChargeBuy.class, intent);
		// The page loads the charges address with the alias and quantity as item_alias and
		// item_count.
		assertEquals("http://gamesdk.example/wiapi/charges?item_alias=hint_card&item_count=2", shadowOf(page.webView)
				.getLastLoadedUrl());
		return page;
	}

	/** The body of the server's answer the page's callback gets. */
	private String pageResponse(ChargeBuy page, String callback, int status) throws Exception {
		// The page receives answers as a javascript URL calling wigame_response with the callback
		// name, the status and the body.
		String head = "javascript:wigame_response('" + callback + "'," + status + ",";
		waitFor(() -> shadowOf(page.webView).getLastLoadedUrl().startsWith(head));
		String script = shadowOf(page.webView).getLastLoadedUrl();
		// Drops the head and the trailing closing parenthesis:
		// "javascript:wigame_response('buy',200,{...})" yields "{...}".
		return script.substring(head.length(), script.length() - 1);
	}
}
