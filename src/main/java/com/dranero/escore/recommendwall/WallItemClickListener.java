/*
 * Handles a tap on a recommend-wall row. It hands the ad over through static SdkConfig fields,
 * then starts the screen: DetailActivity for app ads, WebActivity for all others.
 */
package com.dranero.escore.recommendwall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

/**
 * 跳转详情页面或网页页面
 */
class WallItemClickListener implements View.OnClickListener {
	final ShowWallRecommendActivity activity;
	private final AdItem item;

	WallItemClickListener(ShowWallRecommendActivity activity, AdItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.adType == 0) {
			// The intent carries no extras, so this static field must be set before startActivity.
			SdkConfig.detailItem = item;
			Intent intent = new Intent();
			intent.setClass(activity, DetailActivity.class);
			SdkConfig.sourceType = 1;
			activity.startActivity(intent);
		} else {
			SdkConfig.webItem = item;
			Intent intent = new Intent();
			intent.setClass(activity, WebActivity.class);
			activity.startActivity(intent);
		}
	}
}
