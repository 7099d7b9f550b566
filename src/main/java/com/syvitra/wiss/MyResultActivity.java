package com.syvitra.wiss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * Base of the result screens: the shop and share buttons (btn_shop, btn_share) that every result
 * layout has, bound by setupCommonViews at the end of the subclass's onCreate.
 */
public class MyResultActivity extends Activity {

	protected void setupCommonViews() {
		View shop = findViewById(R.id.btn_shop);
		if (shop != null) {
			shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShopClicked();
				}
			});
		}
		View share = findViewById(R.id.btn_share);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShareClicked();
				}
			});
		}
	}

	/** Opens the shop; subclasses add their statistics. */
	protected void onShopClicked() {
		startActivity(new Intent(this, ShopActivity.class));
	}

	/** Shares the game; subclasses add their statistics. */
	protected void onShareClicked() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "@一站到底App，下载地址：http://www.app-download.example");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getTitle()));
	}
}
