/*
 * Per-turn countdown for the robot match. Each tick prints the remaining time on the active side.
 * On the opponent's turn, once percent passes targetSeconds plus 20, the robot's answer is played
 * out. onFinish handles a player timeout.
 */
package com.syvitra.wiss.versus;

import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.SoundManager;

class PkRobotCountDownTimer extends CountdownTimer {
	final PkRobotActivity activity;
	
	PkRobotCountDownTimer(PkRobotActivity v, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = v;
	}
	
	@Override
	public void onFinish() {
		if (activity.playerTurn) {
			activity.playerTimeText.setText("00:00");
			// answered lets the TimeOut answer be sent and recorded only once per question.
			if (!activity.answered) {
				activity.answered = true;
				GameNetworkManager.getInstance().sendAnswer("TimeOut", "false", activity.questionIndex);
				activity.recordHit(true);
				activity.updatePlayerTime();
			}
		} else {
			activity.opponentTimeText.setText("00:00");
		}
	}

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		if (activity.playerTurn) {
			// Shows seconds and hundredths; for example, 7350 ms gives 07:35.
			activity.playerTimeText.setText(String.format("%02d:%02d", millisUntilFinished/1000, (millisUntilFinished%1000)/10));
		} else {
			activity.opponentTimeText.setText(String.format("%02d:%02d", millisUntilFinished/1000, (millisUntilFinished%1000)/10));
		}
		
		if (percent>activity.targetSeconds+20) {
			if (!activity.playerTurn) {
				// roundEnded makes the robot's answer run once per round while ticks keep
				// arriving.
				if (!activity.roundEnded) {
					activity.roundEnded = true;
					//30%概率
					if (activity.random.nextInt(10)>6) {
						SoundManager.getInstance().playCorrect();
						// Marks C wrong unless C is the correct answer, in which case B is marked.
						if (!"c".equals(activity.correctAnswer)) {
							activity.optionC.setBackgroundResource(R.drawable.test_wrong);
						} else if (!"b".equals(activity.correctAnswer)) {
							activity.optionB.setBackgroundResource(R.drawable.test_wrong);
						} else if (!"d".equals(activity.correctAnswer)) {
							activity.optionD.setBackgroundResource(R.drawable.test_wrong);
						} else if (!"a".equals(activity.correctAnswer)) {
							activity.optionA.setBackgroundResource(R.drawable.test_wrong);
						}
						activity.recordHit(false);
					} else {
						SoundManager.getInstance().playWrong();
						activity.opponentRightCount++;
					}
				}
				activity.correctOptionView.setBackgroundResource(R.drawable.test_right);
				// Three steps past the reveal point, the timer pauses and the opponent's time
				// updates; for example, with targetSeconds 50 the reveal comes above 70 and the
				// stop above 73.
				if (percent>(activity.targetSeconds+23)) {
					activity.countdownTimer.pause();
					activity.updateOpponentTime();
				}
			}
		}
	}
}
