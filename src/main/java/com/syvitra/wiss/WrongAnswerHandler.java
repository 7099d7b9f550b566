/*
 * Handler for ChoosePersonActivity that acts only on message 102, by setting dialogShown and
 * showing the wrong-answer tip dialog.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;

class WrongAnswerHandler extends Handler {

    final ChoosePersonActivity activity;

    WrongAnswerHandler(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                // Clearing other pending 102 messages means several quick posts produce only one
                // dialog.
                removeMessages(102);
                activity.dialogShown = true;
                activity.showTipDialog("哎呀，答错了");
                break;
        }
    }
}
