/*
 * Opens the ad behind a tapped wall or banner item: adType 0 goes to DetailActivity and any other
 * type to WebActivity.
 */
package com.dranero.escore.ninewall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

/**
 * 
 * 跳转详情页面或网页页面
 * 
 */
class WallItemClickListener implements View.OnClickListener {
	final ShowWallNineActivity activity;
	private final AdItem item;

	WallItemClickListener(ShowWallNineActivity activity, AdItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.adType == 0) {
			// The item reaches the next screen through static SdkConfig fields rather than intent
			// extras, so it is set before startActivity.
			SdkConfig.detailItem = item;

			Intent intent = new Intent();
			intent.setClass(ShowWallNineActivity.instance, DetailActivity.class);
			SdkConfig.sourceType = 2;
			ShowWallNineActivity.instance.startActivity(intent);
		} else {
			SdkConfig.webItem = item;
			Intent intent = new Intent();
			intent.setClass(ShowWallNineActivity.instance, WebActivity.class);
			ShowWallNineActivity.instance.startActivity(intent);
		}
	}
}
