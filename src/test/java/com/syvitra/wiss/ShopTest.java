/*
 * Checks shop purchases, missions and the import of the ad balance into gold. Set-up mirrors the
 * game's start: a fresh process, databases, questions and sounds, then player data loaded from
 * preferences. open builds ShopActivity on the panel given by the "open" extra, and tap clicks a
 * view; both idle the looper so posted updates land. Purchase.answerPaid sets whether the payment
 * library reports a paid purchase, and SdkConfig.initState is reset before the ad balance test.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dranero.escore.sdk.SdkConfig;
import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.Purchase;

@RunWith(host.HostRunner.class)
public class ShopTest {

	/** What the game's start-up does before any screen: databases, sounds, the player's data. */
	@Before
	public void startUp() throws Exception {
		Application app = GameStart.freshProcess();
		AppDatabases.getInstance().init(app);
		QuestionRepository.getInstance().init(app);
		SoundManager.getInstance().loadSounds(app);
		PlayerData.getInstance().load(app);
	}

	private static ShopActivity open(int panel) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("open", panel);
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shop;
	}

	private static void tap(ShopActivity shop, int id) {
		shop.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void propIsBoughtWithEnoughGoldAndRefusedWithout() {
		PlayerData data = PlayerData.getInstance();
		ShopActivity shop = open(1);
		// Adding the difference sets gold to exactly 20 from any starting value. The first buy
		// brings it to 0 with one more mian; the second is refused with a toast and changes
		// nothing.
		data.addGold(20 - data.getGold());
		int mian = data.getMianCount();

		tap(shop, R.id.shop_buy_revive_pic);
		assertEquals(0, data.getGold());
		assertEquals(mian + 1, data.getMianCount());

		tap(shop, R.id.shop_buy_revive_pic);
		assertEquals(0, data.getGold());
		assertEquals(mian + 1, data.getMianCount());
		assertEquals("没有金币了哦~", ShadowToast.getTextOfLatestToast());
		assertNotNull(shop.findViewById(R.id.shop_buy_pk_package_1));
	}

	@Test
	public void goldPackGrantsGoldOnlyWhenPaid() {
		PlayerData data = PlayerData.getInstance();
		ShopActivity shop = open(3);
		int gold = data.getGold();

		tap(shop, R.id.shop_buy_pk_package_2);
		// With no paid answer, tapping the pack grants no gold.
		assertEquals(gold, data.getGold());

		// The finally block switches the reply back even if the tap throws, so later tests do not
		// see purchases as paid.
		Purchase.answerPaid(true);
		try {
			tap(shop, R.id.shop_buy_pk_package_2);
		} finally {
			Purchase.answerPaid(false);
		}
		// The paid pack adds 450 gold, and the screen's gold text shows the new total.
		assertEquals(gold + 450, data.getGold());
		assertEquals("" + (gold + 450), shop.goldText.getText().toString());
	}

	@Test
	public void dailyLoginRewardIsGivenOnce() {
		PlayerData data = PlayerData.getInstance();
		ShopActivity shop = open(2);
		int gold = data.getGold();

		tap(shop, R.id.mission_login_box);
		// The second tap gives nothing more, so the reward is 40 gold once.
		tap(shop, R.id.mission_login_box);
		assertEquals(gold + 40, data.getGold());
	}

	@Test
	public void finishedPkMissionGivesNothingMore() {
		PlayerData data = PlayerData.getInstance();
		// Fifteen increments take the PK mission to its end, so selecting it must add no gold.
		for (int i = 0; i < 15; i++) {
			data.incrementMissionPkLevel();
		}
		ShopActivity shop = open(2);
		int gold = data.getGold();

		tap(shop, R.id.mission_pk_text_select);
		assertEquals(gold, data.getGold());
	}

	@Test
	public void adBalanceIsImportedIntoGoldOnce() throws Exception {
		// a fresh process: the ad SDK logs in as a new device, whose stand-in balance is 30
		SdkConfig.initState = 0;
		PlayerData data = PlayerData.getInstance();
		int gold = data.getGold();
		ShopActivity shop = open(1);
		// The balance import finishes off the main thread, so the test waits for the gold text to
		// change before checking the 30 added.
		GameStart.waitFor(() -> !shop.goldText.getText().toString().equals("" + gold));
		assertEquals(gold + 30, data.getGold());
		assertEquals("" + (gold + 30), shop.goldText.getText().toString());

		ShopActivity again = open(1);
		// A second shop must have no message 104 pending, and an onProgress call with the same 30
		// must add nothing more.
		assertFalse(again.handler.hasMessages(104));
		again.onProgress(1, 30, 0, "金币");
		assertEquals(gold + 30, data.getGold());
	}
}
