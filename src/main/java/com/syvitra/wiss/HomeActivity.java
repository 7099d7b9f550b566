/*
 * Builds the home screen. Each entry button gets its own listener bound to this activity, and the
 * draw button's colour follows an online setting. When the screen is created it requests fresh
 * online configuration and starts the notice fetch. Back opens an exit confirmation instead of
 * leaving. Destroying the screen saves the player's data and releases the shared sound state.
 */
package com.syvitra.wiss;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

/**
 * The home screen: the game's entries, the notice, the draw button switched by an online
 * setting, and the exit dialog on Back.
 */
public class HomeActivity extends MyActivity {

	Handler handler = new HomeHandler(this);
	boolean huodongActive;

	/** The draw is open while the online setting "home_huodong" is 1. */
	void initHuodong() {
		// equals is called on the literal, so a missing setting (null) counts as off instead of
		// throwing.
		huodongActive = "1".equals(com.umeng.analytics.MobclickAgent.getConfigParams(this, "home_huodong"));
		findViewById(R.id.home_draw).setBackgroundResource(huodongActive ? R.color.draw_on : R.color.draw_off);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mediaPlayer = SoundManager.getInstance().getPlayer(getApplicationContext());

		findViewById(R.id.local).setOnClickListener(new HomeChapterClickListener(this));
		findViewById(R.id.shop).setOnClickListener(new HomeShopClickListener(this));
		findViewById(R.id.rank).setOnClickListener(new HomeRankClickListener(this));
		findViewById(R.id.achievement).setOnClickListener(new HomeAchievementClickListener(this));
		findViewById(R.id.forum).setOnClickListener(new HomeForumClickListener(this));
		findViewById(R.id.setting).setOnClickListener(new HomeSettingsClickListener(this));
		findViewById(R.id.home_draw).setOnClickListener(new HomeDrawClickListener(this));
		initHuodong();

		// The listener is registered before updateOnlineConfig is asked for fresh values, so it is
		// already in place when the request goes out.
		com.umeng.analytics.MobclickAgent.setOnlineConfigListener(new HomeUpdateCallback(this));
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
		new NoticeFetchTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new DialogBuilder(this).setTitle("提示").setMessage("亲，真的要退出游戏吗？")
					.setPositiveButton("退出", new ExitDialogListener(this))
					.setNegativeButton("取消", new EmptyDialogListener(this)).create().show();
			// Returning true consumes Back, so the activity stays open until the dialog's exit
			// button acts.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Player data is saved when the home screen is destroyed, and the shared sound state is
		// saved and released at the same time.
		PlayerData.getInstance().save(this);
		SoundManager.getInstance().saveAndRelease(this);
	}
}
