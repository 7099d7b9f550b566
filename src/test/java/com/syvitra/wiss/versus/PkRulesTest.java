/*
 * Checks the PK rules around a duel: the cost of running away, the match screen's timed request
 * for a robot, and settling a result screen only once. It also covers connectivity handling
 * without mobile network info, and the bets and rewards offered by a result screen's rematch
 * dialog. Each test signs a player in with PkPlay.player; leaveAMatch and betDialog build their
 * screens on top of it.
 */
package com.syvitra.wiss.versus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.NetworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PkPeer;

@RunWith(host.HostRunner.class)
public class PkRulesTest {

	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void runningAwayCostsTwiceTheStakeAndTwoTickets() throws Exception {
		PkPlay.player("runaway-app", 100, 3);
		PkPeer peer = new PkPeer("runaway-peer");
		PkActivity duel = PkPlay.pair(peer);
		// Back during a duel asks for confirmation; its positive button is the one that leaves.
		duel.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("RunAway", PkPlay.expect(peer, "End").getString("reason"));
		peer.close();
		assertTrue(duel.isFinishing());
		// 100 gold less twice the stake of 20 is 60, and 3 tickets less 2 is 1.
		assertEquals(60, PlayerData.getInstance().getGold());
		assertEquals(1, PlayerData.getInstance().getPkTicket());
	}

	/** A match screen that is left after a second. */
	private static void leaveAMatch() throws Exception {
		// Opened, idled 1 s, left, then idled 1 s more: the looper has moved about 2 s when this
		// returns, which the robot-request test counts from.
		PkMatchActivity match = Robolectric.buildActivity(PkMatchActivity.class).setup().get();
		PkPlay.idle(1000);
		match.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Thread.sleep(500);
		PkPlay.idle(1000);
	}

	@Test
	public void leavingTheMatchStopsItsRobotRequest() throws Exception {
		PkPlay.player("leaving-app", 100, 3);
		leaveAMatch();
		// a new match at 2 s asks for its robot at 17 s, not when the first one would have, at 15 s
		Robolectric.buildActivity(PkMatchActivity.class).setup();
		// Brings the clock to about 16.5 s, past the 15 s the left match would have used, but
		// short of 17 s.
		PkPlay.idle(14500);
		// Drains every start so far; none may be the robot screen.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertTrue(!started.getComponent().getClassName().equals(PkRobotActivity.class.getName()));
		}
		// The robot screen must then start, at 17 s.
		PkPlay.follow(PkRobotActivity.class);
	}

	private static Dialog betDialog(int gold, int opponentGold, boolean won) throws Exception {
		PkPlay.player("bet-app", gold, 1);
		// Each call signs the player in again through PkPlay.player, resetting gold and tickets,
		// so every dialog starts from the gold passed here.
		GameNetworkManager.getInstance().setMultiple(2);
		Intent lost = new Intent(RuntimeEnvironment.getApplication(), PkResultActivity.class).putExtra("passCount", opponentGold)
				.putExtra("success", won);
		PkResultActivity result = Robolectric.buildActivity(PkResultActivity.class, lost).setup().get();
		// The button opens the rematch dialog that offers the bets.
		result.findViewById(R.id.imageAreaButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String button(Dialog dialog, int id) {
		View button = dialog.findViewById(id);
		// A hidden button yields null, so tests can check which bets are offered.
		return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null;
	}

	@Test
	public void aRecreatedResultScreenSettlesTheRoundOnce() throws Exception {
		PkPlay.player("bet-app", 100, 1);
		leaveAMatch();
		GameNetworkManager.getInstance().setMultiple(2);
		// Recreating the screen must not apply the win again: gold rises by 20 and the PK score by
		// the 7 passed in, once.
		int gold = PlayerData.getInstance().getGold(), score = PlayerData.getInstance().getScorePk();
		Intent won = new Intent(RuntimeEnvironment.getApplication(), PkResultActivity.class).putExtra("passCount", 300)
				.putExtra("success", true).putExtra("myscore", 7);
		Robolectric.buildActivity(PkResultActivity.class, won).setup().recreate();
		assertEquals(gold + 20, PlayerData.getInstance().getGold());
		assertEquals(score + 7, PlayerData.getInstance().getScorePk());
	}

	@Test
	public void aConnectivityChangeOnADeviceWithoutMobileRadioIsHandled() throws Exception {
		PkPlay.player("wifi-app", 100, 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Passes if the receiver returns without throwing while the mobile network info is null.
		new NetworkReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void betsAreCappedByThePoorerPlayerAndAWinOffersTheDailyCoupon() throws Exception {
		PkPlay.player("bet-app", 100, 1);
		leaveAMatch();
		// 95 - 20 lost leaves 75 against the opponent's 320
		Dialog bets = betDialog(95, 300, false);
		assertEquals("20金币", button(bets, R.id.positiveButton));
		assertEquals("50金币", button(bets, R.id.negativeButton));
		assertNull(button(bets, R.id.neutralButton));
		// With 75 left, the all-in button offers 70.
		assertEquals("全押70金币", button(bets, R.id.extraButton));

		// 35 less 20 lost leaves 15: the neutral button offers getting gold instead.
		assertEquals("获取金币", button(betDialog(35, 300, false), R.id.neutralButton));

		// 30 - 20 won leaves the opponent 10: no bets, and the first win of the day offers its reward
		Dialog reward = betDialog(100, 30, true);
		assertEquals("由于你太牛逼，对手已经破产了，无法押注再战一局了", ShadowToast.getTextOfLatestToast());
		reward.findViewById(R.id.neutralButton).performClick();
		// The first win's reward is offered as a CouponDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
	}
}
