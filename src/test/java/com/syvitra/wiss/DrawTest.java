/*
 * Robolectric tests of the draw screen and its records dialog, run against the stub lottery
 * server. setUp starts the stub servers and initialises the app databases. openDraw stores a user
 * id in the default preferences, loads it into GameNetworkManager, sets PlayerData's gold to the
 * given amount and builds DrawActivity. The helpers press the screen's buttons, then poll a
 * condition while idling the main looper. The tests check the wheel positions, the gold, the rows
 * of the draw table, the records list, and the contact form's fields as the server received them.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.versus.GameNetworkManager;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LotteryServer;
import stubs.StubServers;

@RunWith(host.HostRunner.class)
public class DrawTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServers.start();
		app = RuntimeEnvironment.getApplication();
		AppDatabases.getInstance().init(app);
	}

	/** Signs the player in as the login bridge leaves it (prefs "id"), with the given gold. */
	private DrawActivity openDraw(String uid, int gold) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", uid).commit();
		GameNetworkManager.getInstance().loadUid(app);
		PlayerData data = PlayerData.getInstance();
		// Spending the whole balance first brings gold to zero, so addGold leaves exactly the
		// amount asked for, whatever earlier tests left in the shared instance.
		data.spendGold(data.getGold());
		data.addGold(gold);
		return Robolectric.buildActivity(DrawActivity.class).setup().get();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A ten-second cap; once it passes, the assert fails the test with the message "timed
		// out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Idling the main looper each round runs the callbacks posted to it, which the
			// condition may be waiting on.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String draw(DrawActivity activity) throws InterruptedException {
		activity.findViewById(R.id.draw_draw).performClick();
		// pendingValue reaching eight characters means the number has arrived; the six further
		// seconds of looper time let the wheels come to rest before the number is returned.
		waitFor(() -> activity.pendingValue.length() == 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return activity.pendingValue;
	}

	private int drawRows() {
		Cursor cursor = AppDatabases.getInstance().getCommonDatabase().rawQuery("select count(*) from draw", null);
		cursor.moveToFirst();
		// A count query yields exactly one row, so the cursor is read right after moveToFirst.
		int rows = cursor.getInt(0);
		cursor.close();
		return rows;
	}

	private RecordDialog openRecords(DrawActivity activity) throws InterruptedException {
		activity.findViewById(R.id.draw_query).performClick();
		RecordDialog records = (RecordDialog) ShadowDialog.getLatestDialog();
		// The records dialog is taken as the latest dialog, and the test treats the contact button
		// turning visible as the sign that the dialog has loaded.
		waitFor(() -> records.contactButton.getVisibility() == View.VISIBLE);
		return records;
	}

	@Test
	public void eachDrawLandsOnTheServersNumberAndTakes50GoldOnce() throws Exception {
		// Starting with 120 gold, two draws at 50 each should leave the 20 checked at the end.
		DrawActivity activity = openDraw("draw-uid", 120);
		draw(activity);
		// the wheels start again from 00
		String number = draw(activity);

		Cursor cursor = AppDatabases.getInstance().getCommonDatabase().rawQuery(
				"select number from draw order by _id desc limit 1", null);
		cursor.moveToFirst();
		assertEquals(number, cursor.getString(0));
		cursor.close();
		int[] wheels = { R.id.wheel_1, R.id.wheel_2, R.id.wheel_3, R.id.wheel_4 };
		for (int i = 0; i < 4; i++) {
			// The eight-digit number splits into four two-digit pairs, one per wheel; for example,
			// 12345678 would need the wheels at 12, 34, 56 and 78.
			assertEquals(Integer.parseInt(number.substring(2 * i, 2 * i + 2)), activity.getWheel(wheels[i]).getCurrentItem());
		}
		assertFalse(activity.spinning);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// past the draw's time-out: nothing more is charged
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(20, PlayerData.getInstance().getGold());
		assertEquals("20", activity.scoreText.getText().toString());
	}

	@Test
	public void drawWithLessThan50GoldIsRefused() throws Exception {
		// 40 is below the 50 a draw costs, so there should be no spin, no new row and no change in
		// gold, only a dialog.
		DrawActivity activity = openDraw("poor-uid", 40);
		int rows = drawRows();
		activity.findViewById(R.id.draw_draw).performClick();
		// A real sleep gives any background work time to start before the looper is moved past the
		// draw's time-out.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

		assertFalse(activity.spinning);
		assertEquals(rows, drawRows());
		assertEquals(40, PlayerData.getInstance().getGold());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recordsShowThePrizeTheServerSet() throws Exception {
		DrawActivity activity = openDraw("prize-uid", 60);
		// the stand-in sets a prize on a player's first draw
		String number = draw(activity);
		ListView list = (ListView) openRecords(activity).findViewById(R.id.records);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals(number, ((TextView) row.findViewById(R.id.number)).getText().toString());
		// The result text must match, character for character, the prize the server stored for
		// this player's first draw.
		assertEquals("三等奖,10元话费", ((TextView) row.findViewById(R.id.result)).getText().toString());
	}

	@Test
	public void contactFormSendsItsFields() throws Exception {
		DrawActivity activity = openDraw("contact-uid", 0);
		RecordDialog records = openRecords(activity);
		records.contactButton.performClick();
		Dialog contact = records.contactDialog;
		assertTrue(contact.isShowing());
		((TextView) contact.findViewById(R.id.nickname)).setText("小明");
		((TextView) contact.findViewById(R.id.phone_number)).setText("13800000000");
		contact.findViewById(R.id.contact_submit).performClick();

		// Returns the form fields the server received for this uid, keyed by parameter name.
		Map<String, String> sent = LotteryServer.contact("contact-uid");
		assertEquals("小明", sent.get("username"));
		assertEquals("13800000000", sent.get("phone"));
		assertFalse(contact.isShowing());
	}

	@Test
	public void contactFormTheServerRefusesStaysOpen() throws Exception {
		// no id yet: the server answers 400
		RecordDialog records = openRecords(openDraw(null, 0));
		records.contactButton.performClick();
		Dialog contact = records.contactDialog;
		((TextView) contact.findViewById(R.id.nickname)).setText("小明");
		((TextView) contact.findViewById(R.id.phone_number)).setText("13800000000");
		contact.findViewById(R.id.contact_submit).performClick();

		assertTrue(contact.isShowing());
		// The refusal must also show exactly this toast text.
		assertEquals("提交失败，请稍后再试~", ShadowToast.getTextOfLatestToast());
	}
}
