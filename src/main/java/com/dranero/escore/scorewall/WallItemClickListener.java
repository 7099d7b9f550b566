/*
 * Opens DetailActivity for adType 0, setting SdkConfig.detailItem and sourceType 0, or WebActivity
 * with SdkConfig.webItem otherwise, then records its row as the adapter's selection.
 */
package com.dranero.escore.scorewall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

class WallItemClickListener implements View.OnClickListener {
	final WallAdapter adapter;
	private final AdItem item;
	/**
	 * Fixed when getView builds this listener, which it does anew on each bind.
	 */
	private final int position;
	

	WallItemClickListener(WallAdapter adapter,AdItem item,int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public void onClick(View v) {
		if (item.adType == 0) {
			SdkConfig.detailItem = item;
			Intent intent = new Intent();
			intent.setClass(this.adapter.context, DetailActivity.class);
			SdkConfig.sourceType = 0;
			this.adapter.context.startActivity(intent);
		} else {
			SdkConfig.webItem = item;
			Intent intent = new Intent();
			intent.setClass(this.adapter.context, WebActivity.class);
			this.adapter.context.startActivity(intent);
		}
		// Only stored; the title highlight changes when getView next binds the rows.
		this.adapter.setSelectedPosition(position);
	}
}
