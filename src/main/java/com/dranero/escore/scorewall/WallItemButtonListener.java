/*
 * Handles a row's action button: adType 0 hands the item to the DownloadManager instance obtained
 * with ShowWallActivity's handler, using the adapter's context; any other adType stores it in
 * SdkConfig.webItem and opens WebActivity from that context.
 */
package com.dranero.escore.scorewall;

import android.content.Intent;
import android.view.View;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;
import com.dranero.escore.sdk.view.WebActivity;

class WallItemButtonListener implements View.OnClickListener {
	final WallAdapter adapter;
	private final AdItem item;
	
	WallItemButtonListener(WallAdapter adapter,AdItem item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
        // Unlike a row click, adType 0 starts a download here rather than opening DetailActivity.
        if (item.adType==0){
        	//下载
            DownloadManager.getInstance(
                    ShowWallActivity.instance.handler)
                    .handleTask(adapter.context,item);
        }
        else{
        	//体验
            SdkConfig.webItem = item;
            Intent intent = new Intent();
            intent.setClass(adapter.context, WebActivity.class);
            adapter.context.startActivity(intent);
        }
	}
}
