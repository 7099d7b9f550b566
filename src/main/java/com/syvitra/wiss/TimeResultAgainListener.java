/*
 * Restart button on the timed-result screen. It plays the click sound, logs an analytics event,
 * finishes the result activity and starts a fresh TimeActivity. The finish takes effect after the
 * handler returns, so the new activity still starts.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * 点击again按钮时重新进行比赛
 *
 */
class TimeResultAgainListener implements View.OnClickListener {

    final TimeResultActivity activity;

    TimeResultAgainListener(TimeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playClick();
        // 友盟统计自定义事件
        com.umeng.analytics.MobclickAgent.onEvent(activity, "again_time_result");
        activity.finish();
        activity.startActivity(new Intent(activity, TimeActivity.class));
    }
}
