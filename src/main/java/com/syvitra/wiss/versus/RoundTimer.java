/*
 * Countdown for one turn in PkActivity. Each tick writes the remaining time to the time text of
 * the side whose turn it is. When it finishes on my turn, it reports a timeout and ends my turn;
 * on the opponent's turn it sets gamePhase to 1 and shows the waiting dialog.
 */
package com.syvitra.wiss.versus;

import com.syvitra.wiss.tools.CountdownTimer;

class RoundTimer extends CountdownTimer {
    final PkActivity activity;

    RoundTimer(PkActivity act, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = act;
    }

    @Override
    public void onTick(long millisUntilFinished, int percentComplete) {
        if (activity.isMyTurn) {
            // Shows seconds and hundredths: 12345 ms gives 12 and 345 / 10 = 34, shown as "12:34".
            activity.myTimeText.setText(String.format("%02d:%02d", millisUntilFinished / 1000,
                    (millisUntilFinished % 1000) / 10));
        } else {
            activity.opponentTimeText.setText(String.format("%02d:%02d", millisUntilFinished / 1000,
                    (millisUntilFinished % 1000) / 10));
        }
    }

    @Override
    public void onFinish() {
        if (activity.isMyTurn) {
            activity.myTimeText.setText("00:00");
            // turnEnded is set before the timeout is sent, so a turn that has already ended is not
            // reported again.
            if (!activity.turnEnded) {
                activity.turnEnded = true;
                GameNetworkManager.getInstance().sendAnswer("TimeOut", "false", activity.questionIndex);

                activity.onRoundResult(true);

                activity.onMyTurnEnd();
            }
        } else {
            activity.opponentTimeText.setText("00:00");
            activity.gamePhase = 1;

            // The waiting dialog is shown only if it has been created.
            if (activity.waitingDialog != null) {
                activity.waitingDialog.show();
            }
        }
    }
}
