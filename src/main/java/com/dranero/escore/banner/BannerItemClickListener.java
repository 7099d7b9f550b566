package com.dranero.escore.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

class BannerItemClickListener implements View.OnClickListener {
	private final AdItem adItem;
	private final Context context;
	private final RelativeLayout layout;

	BannerItemClickListener(AdItem adItem, Context context,
			RelativeLayout layout) {
		this.adItem = adItem;
		this.context = context;
		this.layout = layout;
	}

	public void onClick(View view) {
		// A null item or id means taps do nothing.
		if ((this.adItem != null) && (this.adItem.id != null)) {
			// Type 0 opens the detail screen and type 1 the web page, both through shared
			// SdkConfig fields; other types toggle the overlay in place.
			if (adItem.adType == 0) {
				SdkConfig.detailItem = this.adItem;
				Intent intent = new Intent();
				intent.setClass(this.context, DetailActivity.class);
				SdkConfig.sourceType = 4;
				this.context.startActivity(intent);
			} else if (adItem.adType == 1) {
				SdkConfig.webItem = this.adItem;
				Intent intent = new Intent();
				intent.setClass(this.context, WebActivity.class);
				this.context.startActivity(intent);
			} else {
				// toggle the mask and the open/download button
				int vis = BannerUtils.openButton.getVisibility();
				switch (vis) {
				case View.VISIBLE:
					// Index 2 is removed before 1 so the mask does not shift into the removed
					// slot.
					this.layout.removeViewAt(2);
					this.layout.removeViewAt(1);
					BannerUtils.openButton.setVisibility(View.GONE);
					break;

				case View.INVISIBLE:
				case View.GONE:
				default:
					this.layout.addView(BannerUtils.maskView, 1);
					this.layout.addView(BannerUtils.openButton, 2);
					TranslateAnimation anim = new TranslateAnimation(500.0F,
							0.0F, 0.0F, 0.0F);
					anim.setDuration(200L);
					anim.setFillAfter(true);
					BannerUtils.openButton.startAnimation(anim);
					BannerUtils.openButton.setVisibility(View.VISIBLE);
					// The report is sent off the UI thread, only when the overlay is opened.
					new Thread(new ShowDetailRunnable(this,
							this.context, this.adItem)).start();
					break;
				}
			}
		}
	}
}
