/*
 * Applies DetailLoadTask's result on the thread that created it, the activity's main thread. For
 * what 0, it builds a DetailView from the loaded fields, styles its buttons and panels, and
 * replaces the loading footer. For what 1, it shows the network error toast and closes the screen.
 * Exceptions are logged and swallowed, so a failed build leaves the footer showing and
 * contentLoaded false.
 */
package com.dranero.escore.sdk.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.AppConfig;

class DetailHandler extends Handler{
	
	final DetailActivity detailActivity;

	DetailHandler(DetailActivity detailActivity){
		this.detailActivity=detailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			// Any what other than 0 or 1 is ignored.
			switch(msg.what){
			case 0:
				detailActivity.applyBackgrounds();
				detailActivity.detailContent = new DetailView(detailActivity, detailActivity.appInfo, detailActivity.appResource, detailActivity.imageNames);
				detailActivity.backButton.setShadowLayer(dipToPx(1), dipToPx(0), dipToPx(1), Color.rgb(47,48,50));
				detailActivity.detailContent.smallButton.setTextColor(Color.rgb(92,90,90));
				detailActivity.detailContent.smallButton.setShadowLayer(dipToPx(1), dipToPx(0), dipToPx(1), Color.rgb(239,239,239));
				detailActivity.detailContent.bigButton.setTextColor(Color.rgb(92,90,90));
				detailActivity.detailContent.bigButton.setShadowLayer(dipToPx(1), dipToPx(0), dipToPx(1), Color.rgb(239,239,239));
				detailActivity.detailContent.infoPanel.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_content_background.png"));
				detailActivity.detailContent.descriptionPanel.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_content_background.png"));
				// Removes the loading footer so detailContent becomes the container's only child.
				detailActivity.contentContainer.removeAllViews();
				detailActivity.contentContainer.addView(detailActivity.detailContent);
				// Set last, so any exception above leaves it false and onResume skips the button
				// refresh.
				detailActivity.contentLoaded=true;
				break;
			case 1:
				Toast.makeText(detailActivity, SdkConfig.texts.networkErrorText, Toast.LENGTH_SHORT).show();
				detailActivity.finish();
				break;
			}
		}catch(Exception e){
			Logger2.debug("[ERR]", "handler: "+e);
		}
		super.handleMessage(msg);
	}
	
	private int dipToPx(float dip){
		return AppConfig.dipToPx(detailActivity, dip);
	}

}
