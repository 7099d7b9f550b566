/*
 * Rank button on the timed-result screen. It plays the click sound, logs an analytics event and
 * opens the WiGame leaderboard named by the fixed id string.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * 点击rank按钮时跳转至排行
 *
 */
class TimeResultRankListener implements View.OnClickListener {

    final TimeResultActivity activity;

    TimeResultRankListener(TimeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playClick();
        // 友盟统计
        com.umeng.analytics.MobclickAgent.onEvent(activity, "rank_time_result");
        com.wiyun.game.WiGame.openLeaderboard("6bbc2e35390d2002");
    }
}
