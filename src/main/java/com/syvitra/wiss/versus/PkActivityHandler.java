/*
 * Handler for PkActivity that acts on msg.what. Code 102 ends my turn with a round result, 103
 * shows the next question and lets the network manager deliver its next message, and 104 applies
 * the opponent's answer carried in the message's Bundle. Code 105 shows a dialog that cannot be
 * cancelled, whose button leaves the match, and 106 shows a short toast with the text in msg.obj.
 * Each of 102 to 104 first removes queued copies of its own code, so an earlier delayed duplicate
 * does not repeat the step. Other codes are ignored.
 */
package com.syvitra.wiss.versus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

class PkActivityHandler extends Handler {
    final PkActivity activity;

    PkActivityHandler(PkActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 102:
                // My turn
                removeMessages(102);

                // As on a timeout in RoundTimer, onRoundResult gets true and is followed by
                // onMyTurnEnd.
                activity.onRoundResult(true);

                activity.onMyTurnEnd();
                break;
            case 103:
                removeMessages(103);
                activity.showNextQuestion();

                // receive next action
                GameNetworkManager.getInstance().finishMessage();
                break;
            case 104:
                removeMessages(104);
                // The sender must put a non-null "answer", since answer.equals is called on it;
                // getInt gives 0 when "order" is absent.
                Bundle b = msg.getData();
                String answer = b.getString("answer");
                int order = b.getInt("order");
                Log.v("pkdev", "answer:" + answer + " order:" + order + " mQuestionPosition:" + activity.questionIndex);

                // order is zero-based and questionIndex one-based; an answer to an earlier question
                // is ignored.
                if (order + 1 >= activity.questionIndex) {
                    // cancel the timer while we wait checking the result
                    activity.turnTimer.cancel();

                    // With questionIndex 3 the block runs only for order 2 or higher, so order 1
                    // is dropped. A matching answer plays the correct sound and does not call
                    // onRoundResult.
                    if (answer.equals(activity.correctAnswer)) { // Correct
                        SoundManager.getInstance().playCorrectSound();
                    } else {
                        // A wrong letter turns that option red. "TimeOut" has no option to mark,
                        // and any other string plays no sound and gives no round result.
                        if ("a".equals(answer)) {
                            SoundManager.getInstance().playWrongSound();
                            activity.answerOptionA.setBackgroundResource(R.drawable.answerbgwrong);
                            activity.onRoundResult(false);

                        } else if ("b".equals(answer)) {
                            SoundManager.getInstance().playWrongSound();
                            activity.answerOptionB.setBackgroundResource(R.drawable.answerbgwrong);
                            activity.onRoundResult(false);

                        } else if ("c".equals(answer)) {
                            SoundManager.getInstance().playWrongSound();
                            activity.answerOptionC.setBackgroundResource(R.drawable.answerbgwrong);
                            activity.onRoundResult(false);

                        } else if ("d".equals(answer)) {
                            SoundManager.getInstance().playWrongSound();
                            activity.answerOptionD.setBackgroundResource(R.drawable.answerbgwrong);
                            activity.onRoundResult(false);
                        } else if ("TimeOut".equals(answer)) {
                            SoundManager.getInstance().playWrongSound();
                            activity.onRoundResult(false);
                        }
                    }
                    // The right option turns green in every case that passed the order check, then
                    // onOpponentTurnEnd closes the opponent's turn.
                    activity.correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
                    activity.onOpponentTurnEnd();
                }
                break;
            case 105:
                // The dialog cannot be cancelled and the search key is consumed, so its confirm
                // button, which finishes the activity through ExitConfirmListener, closes it.
                new DialogBuilder(activity)
                        .setTitle("贴心小提示")
                        .setMessage("亲，由于你太牛逼了，对手已经逃跑了")
                        .setPositiveButton("确定", new ExitConfirmListener(this))
                        .setCancelable(false)
                        .setOnKeyListener(new SearchKeyConsumeListener(this))
                        .create().show();
                break;
            case 106:
                Toast toast = new Toast(activity.getApplicationContext());
                View view = View.inflate(activity, R.layout.small_tip_layout, null);
                TextView txtMsg = (TextView) view.findViewById(R.id.tip_text);
                // msg.obj must hold a String; any other type fails the cast.
                txtMsg.setText((String) msg.obj);
                // Places the toast at the top right, 10 px in from the edge and moved down by
                // exitButtonFrame's height.
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, 10, activity.exitButtonFrame.getHeight());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
                break;
            default:
                break;
        }
    }
}
