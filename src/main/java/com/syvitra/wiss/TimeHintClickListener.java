/*
 * Handles the free-answer button in TimeActivity. When spendMian(1) succeeds it counts the
 * question as correct and moves on, and otherwise it shows a tip dialog. A successful use marks
 * the correct option, plays the skip sound, refreshes the remaining-count label and disables the
 * hint button. It also increments a mianused counter in the default shared preferences.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * 点击免答按钮时的监听器
 *
 */
class TimeHintClickListener implements View.OnClickListener {

    final TimeActivity activity;

    TimeHintClickListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 友盟自定义事件
        com.umeng.analytics.MobclickAgent.onEvent(activity, "mian_time");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // spendMian reports whether one unit could be spent, and the label shows getMianCount
        // after the spend.
        if (PlayerData.getInstance().spendMian(1)) {
            activity.correctView.setBackgroundResource(R.drawable.right);
            SoundManager.getInstance().playSkip();
            activity.hintCountView.setText("x " + PlayerData.getInstance().getMianCount());
            activity.hintLayout.setEnabled(false);
            activity.onCorrectAnswer();
            activity.showNextQuestion();
            // This is the lifetime count including this use. Reaching exactly 3, 6 or 10 unlocks
            // the matching WiGame achievement, and since this code only ever increases the
            // counter, each case is hit once.
            int used = prefs.getInt("mianused", 0) + 1;
            // 完成指定成就后上传至微云
            switch (used) {
                case 3:
                    com.wiyun.game.WiGame.unlockAchievement("87ed8e69a60372c3");
                    break;
                case 6:
                    com.wiyun.game.WiGame.unlockAchievement("8848b1ef4b23f3ea");
                    break;
                case 10:
                    com.wiyun.game.WiGame.unlockAchievement("e029670cc31ce11f");
                    break;

                default:
                    break;
            }
            // commit writes synchronously on the calling thread.
            prefs.edit().putInt("mianused", used).commit();
        } else {
            activity.showTipDialog("哎呀，免答权用完了~");
        }
    }
}
