/*
 * Shows the two game-mode buttons and binds each one to its own click listener. Share and shop
 * actions also send analytics events through MobclickAgent.
 */
package com.syvitra.wiss;

import android.os.Bundle;
import android.widget.ImageView;

import com.syvitra.wiss.tools.SoundManager;

public class ChooseModeActivity extends MyActivity {

	/**
	 * Assumes the activity_choose_mode layout is already set, so onCreate must call setContentView
	 * before this.
	 */
	private void bindModeButtons() {
		ImageView gradedModeBtn = (ImageView) findViewById(R.id.btn_mode_graded);
		gradedModeBtn.setOnClickListener(new ModeRulesClickListener(this));

		ImageView randomModeBtn = (ImageView) findViewById(R.id.btn_mode_random);
		randomModeBtn.setOnClickListener(new PkModeClickListener(this));
	}
	
	@Override
	protected void onShopStats() {
		super.onShopStats();
		// Sends the shop event only after the parent class's handling has run.
		com.umeng.analytics.MobclickAgent.onEvent(ChooseModeActivity.this, "shop_mode");
	}
	
	@Override
	protected void onShareStats() {
		super.onShareStats();
		com.umeng.analytics.MobclickAgent.onEvent(ChooseModeActivity.this, "share_mode");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_mode);

		if (SoundManager.getInstance().isSoundEnabled()) {
			mediaPlayer = SoundManager.getInstance().getPlayer(getApplicationContext());
		}

		bindModeButtons();
	}
}
