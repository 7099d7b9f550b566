package com.syvitra.wiss;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * Base of the menu screens: plays the screen's music while it is in front, and serves the shop
 * and share buttons (btn_shop, btn_share) of any layout that has them.
 */
public class MyActivity extends Activity {

	/** Set by the subclass in onCreate when music is wanted; null means silence. */
	protected MediaPlayer mediaPlayer;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View shop = findViewById(R.id.btn_shop);
		if (shop != null) {
			shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShopStats();
				}
			});
		}
		View share = findViewById(R.id.btn_share);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShareStats();
				}
			});
		}
	}

	/** Opens the shop; subclasses add their statistics. */
	protected void onShopStats() {
		startActivity(new Intent(this, ShopActivity.class));
	}

	/** Shares the game; subclasses add their statistics. */
	protected void onShareStats() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "@一站到底App，下载地址：http://www.app-download.example");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getTitle()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mediaPlayer != null && SoundManager.getInstance().isMusicEnabled()) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}
