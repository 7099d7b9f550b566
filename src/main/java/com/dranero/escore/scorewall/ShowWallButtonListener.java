/*
 * Opens one of two screens chosen by the item's adType: 0 stores the item in SdkConfig.detailItem,
 * sets SdkConfig.sourceType to 0 and opens DetailActivity; any other value stores it in
 * SdkConfig.webItem and opens WebActivity. The item travels through these static fields rather
 * than intent extras, and both intents start from the static ShowWallActivity.instance.
 */
package com.dranero.escore.scorewall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

/**
 * 用户操作监听器 根据用户点击跳转到相应的界面
 */
class ShowWallButtonListener implements View.OnClickListener {	
	final ShowWallActivity activity;
	private final AdItem item;
	
	ShowWallButtonListener(ShowWallActivity activity,AdItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.adType == 0) // 应用跳转到详情页
		{
			// 保存当前所选得项
			SdkConfig.detailItem = item;
			Intent intent = new Intent();
			intent.setClass(ShowWallActivity.instance, DetailActivity.class);
			SdkConfig.sourceType = 0;
			ShowWallActivity.instance.startActivity(intent);
		} else {
			SdkConfig.webItem = item;
			Intent intent = new Intent();
			intent.setClass(ShowWallActivity.instance, WebActivity.class);
			ShowWallActivity.instance.startActivity(intent);
		}
	}
}
