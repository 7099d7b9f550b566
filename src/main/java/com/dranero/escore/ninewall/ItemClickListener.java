package com.dranero.escore.ninewall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

/**
 *@description item点击监听器
 */
class ItemClickListener implements View.OnClickListener {

	final WallAdapter adapter;
	private final int position;

	ItemClickListener(WallAdapter wallAdapter, int position) {
		adapter = wallAdapter;
		this.position = position;
	}

	/**
	 * The position is read when the click happens. If setItems swapped the list after binding,
	 * this can pick another item or go out of range.
	 */
	@Override
	public void onClick(View view) {
		// listItemView点击事件处理
		if (((AdItem) adapter.items.get(position)).adType == 0) {
			// The item is handed over through a static field, not an Intent extra, so the field
			// must be set before startActivity. An adType of 0 opens details. Any other value
			// opens the web page.
			SdkConfig.detailItem = (AdItem) adapter.items.get(position);
			// 跳转到详情
			Intent intentDetail = new Intent();
			intentDetail.setClass(adapter.context, DetailActivity.class);
			SdkConfig.sourceType = 2;
			adapter.context.startActivity(intentDetail);
		} else {
			SdkConfig.webItem = (AdItem) adapter.items.get(position);
			Intent intentWeb = new Intent();
			intentWeb.setClass(adapter.context, WebActivity.class);
			adapter.context.startActivity(intentWeb);
		}
	}
}
