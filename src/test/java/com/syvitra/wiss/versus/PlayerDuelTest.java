/*
 * Plays a whole duel between the app and a PkPeer and checks what both sides see: answers, chat,
 * lost lives and the GameOver exchange. It also checks the result screen's gold and speed, and a
 * rematch with fresh questions. duelToResult sets peer, which leave closes after each test.
 */
package com.syvitra.wiss.versus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PkPeer;

@RunWith(host.HostRunner.class)
public class PlayerDuelTest {

	private PkPeer peer;

	@After
	public void leave() throws Exception {
		peer.close();
	}

	/** The peer answers wrong, the app right, until the peer is out of lives. */
	private PkResultActivity duelToResult() throws Exception {
		PkPlay.player("duel-app", 100, 2);
		peer = new PkPeer("duel-peer");
		PkActivity duel = PkPlay.pair(peer);
		// misses counts the peer's wrong answers, and the loop stops at 3, when the peer has no
		// lives left. Turns are 1-based while the order sent in frames is 0-based.
		for (int turn = 1, misses = 0; misses < 3; turn++) {
			int question = turn;
			// Each turn waits until the duel shows that question before reading its answer.
			PkPlay.until("question " + turn, () -> duel.questionIndex == question);
			String right = duel.correctAnswer;
			if (turn == 1) {
				// chat both ways: the peer's text shows on the app, and the app's first phrase reaches the peer
				peer.send("UseItem", new JSONObject().put("itemId", "Msg").put("target", "加油"));
				PkPlay.until("the peer's chat", () -> ShadowToast.getLatestToast() != null && "加油".equals(
						((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tip_text)).getText().toString()));
				// The first row of the opponent answer adapter sends the app's first phrase as
				// chat.
				new OpponentAnswerAdapter(duel).getView(0, null, null).performClick();
				assertEquals(duel.phrases[0], PkPlay.expect(peer, "UseItem").getString("target"));
			}
			if (!duel.isMyTurn) {
				// The peer picks whichever of a and b is wrong: "b" when the right answer is "a",
				// otherwise "a".
				peer.send("Answer", new JSONObject().put("answer", "a".equals(right) ? "b" : "a").put("right", "false")
						.put("order", turn - 1).put("current", "duel-peer"));
				// misses++ picks the next of the three blood views, so each miss hides one more.
				View blood = duel.findViewById(new int[] { R.id.pk_opponent_blood_1, R.id.pk_opponent_blood_2,
						R.id.pk_opponent_blood_3 }[misses++]);
				PkPlay.until("the peer's miss on the app", () -> blood.getVisibility() == View.INVISIBLE);
			} else {
				// The options are enabled only once the app may answer.
				PkPlay.until("the app's turn", () -> duel.answerOptionA.isEnabled());
				duel.correctOptionView.performClick();
				JSONObject seen = PkPlay.expect(peer, "Answer");
				assertEquals(right, seen.getString("answer"));
				assertEquals(turn - 1, seen.getInt("order"));
				assertEquals("duel-peer", seen.getString("current"));
			}
		}
		// The app reports its own right count in its GameOver frame.
		assertEquals(duel.myCorrectCount, PkPlay.expect(peer, "GameOver").getInt("rightCount"));
		// The peer's report: passCount 300 and a speed of 1.5, which the result screen shows per
		// question.
		peer.send("GameOver", new JSONObject().put("passCount", 300).put("score", 0)
				.put("rightCount", 0).put("totalScore", 40).put("maxBatter", 0).put("speed", 1.5));
		return PkPlay.follow(PkResultActivity.class);
	}

	@Test
	public void twoPlayersSeeEachOthersAnswersAndBothReachTheResult() throws Exception {
		PkResultActivity result = duelToResult();
		assertTrue(result.getIntent().getBooleanExtra("success", false));
		assertEquals("+20", ((TextView) result.findViewById(R.id.textGold)).getText().toString());
		// 100 gold plus the 20 won.
		assertEquals(120, PlayerData.getInstance().getGold());
		assertEquals("1.5秒/题", ((TextView) result.findViewById(R.id.textOpponentSpeed)).getText().toString());
		assertNotNull(GameNetworkManager.getInstance().getBitmap());
	}

	@Test
	public void aRematchStartsASecondGame() throws Exception {
		PkResultActivity result = duelToResult();
		// Rematch: the dialog's positive button picks the bet.
		result.findViewById(R.id.imageAreaButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(2, PkPlay.expect(peer, "Again").getInt("multiple"));
		peer.send("Ready", new JSONObject().put("state", "Again"));
		JSONArray questions = PkPlay.expect(peer, "MoreQuestion").getJSONArray("questions");
		PkPlay.expect(peer, "AllReady");

		PkActivity second = PkPlay.follow(PkActivity.class);
		int[] ids = new int[questions.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = questions.getInt(i);
		}
		// The second duel plays exactly the question ids the peer received in MoreQuestion, in
		// order.
		assertArrayEquals(ids, second.getIntent().getIntArrayExtra("questionList"));
		assertTrue(result.isFinishing());
		assertEquals(20, GameNetworkManager.getInstance().getMultiple());
	}
}
