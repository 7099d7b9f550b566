/*
 * Builds the default banner for a wall: a bannerView holding one full-width placeholder image
 * stretched to fit, with its height in dp chosen by type.
 */
package com.dranero.escore.sdk.report;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.view.bannerView;

public class BannerFactory {

	private static int bannerHeight;
	public static bannerView createBanner(Activity activity, int type) {
		// The density is read here only when AppConfig has none yet, so later calls reuse the
		// first value.
		if(AppConfig.density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			
			AppConfig.density = dm.density;
		}
		// Type 1 gives 126 dp and every other type gives 50 dp. bannerHeight is static, so each
		// call overwrites the value left by the previous one.
		if(type==1){
			bannerHeight = 126;
		}else{
			bannerHeight = 50;
		}
		ImageView iv = new ImageView(activity);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppConfig.dipToPx(activity, bannerHeight)));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The placeholder picture follows the height chosen above, so type 1 gets the taller
		// default image.
		if(bannerHeight==126){
			iv.setImageDrawable(ImageCache.getDrawable(activity, null, "banner_default_320x134.jpg"));
		}else{
			iv.setImageDrawable(ImageCache.getDrawable(activity, null, "banner_default_320x80.jpg"));
		}
		bannerView banner = new bannerView(activity);
		banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppConfig.dipToPx(activity, bannerHeight)));
		banner.addView(iv);
		
		return banner;
	}
}
