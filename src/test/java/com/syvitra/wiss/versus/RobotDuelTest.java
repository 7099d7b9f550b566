/*
 * Plays a duel against the app's robot from the match screen to the result, then checks that the
 * stake is lost and that the player's speed is shown. The robot's Random is replaced with one
 * returning 0. The player answers wrong three times, each after 2 s.
 */
package com.syvitra.wiss.versus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(host.HostRunner.class)
public class RobotDuelTest {

	@Test
	public void aRobotDuelFromMatchToResultSettlesTheStake() throws Exception {
		PkPlay.player("robot-duel", 100, 1);
		PkMatchActivity match = Robolectric.buildActivity(PkMatchActivity.class).setup().get();
		// nobody else queues: after 15 s the robot is asked for
		PkRobotActivity duel = PkPlay.follow(PkRobotActivity.class);
		assertTrue(match.isFinishing());
		// a robot that is always right, at once
		duel.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		for (int miss = 0; miss < 3; miss++) {
			PkPlay.until("the player's turn", () -> duel.playerTurn && duel.optionA.isEnabled());
			// Two seconds on the looper before each answer make the player's speed start with
			// "2.".
			PkPlay.idle(2000);
			View wrong = duel.correctOptionView == duel.optionA ? duel.optionB : duel.optionA;
			wrong.performClick();
		}
		PkResultActivity result = PkPlay.follow(PkResultActivity.class);

		// The robot's right answers reached the result screen as 2.
		assertEquals(2, result.getIntent().getIntExtra("hisright", 0));
		assertEquals("-20", ((TextView) result.findViewById(R.id.textGold)).getText().toString());
		// 100 gold less the 20 stake.
		assertEquals(80, PlayerData.getInstance().getGold());
		String speed = ((TextView) result.findViewById(R.id.textMySpeed)).getText().toString();
		assertTrue(speed, speed.startsWith("2."));
	}
}
