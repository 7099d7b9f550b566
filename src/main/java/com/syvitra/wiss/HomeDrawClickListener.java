/*
 * Home-screen draw button that logs its analytics event and plays the click sound first. It opens
 * DrawActivity only when the activity's huodongActive flag is set. Otherwise it shows a tip dialog
 * whose message embeds the online config value "home_huodong_tip", with one button bound to
 * DrawTipClickListener.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

class HomeDrawClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeDrawClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "draw_home_btn");
		SoundManager.getInstance().playClick();
		if (activity.huodongActive) {
			Intent intent = new Intent(activity, DrawActivity.class);
			activity.startActivity(intent);
		} else {
			new DialogBuilder(activity)
					.setTitle("温馨小提示").setMessage(
							"抽大奖活动将于"
									+ com.umeng.analytics.MobclickAgent
											.getConfigParams(activity,
													"home_huodong_tip")
									+ "开始，敬请期待吧，少年！").setPositiveButton(
							"我知道了", new DrawTipClickListener(this))
					.create().show();
		}
	}
}
