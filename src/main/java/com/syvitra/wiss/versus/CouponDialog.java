/*
 * Dialog that shows a reward page in a WebView and closes on its close button or a touch outside.
 * The page address can be replaced through the analytics SDK's online config.
 */
package com.syvitra.wiss.versus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syvitra.wiss.R;

public class CouponDialog extends Dialog {
	final Context activity;

	/**
	 * The first context is used only for the online config lookup; the second context and the
	 * theme go to Dialog.
	 */
	public CouponDialog(Context v, Context context, int theme) {
		super(context, theme);
		activity = v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain webview and close_button.
		setContentView(R.layout.coupon_dialog);
		setCanceledOnTouchOutside(true);
		WebView webview = (WebView)findViewById(R.id.webview);

		String url = "http://taoquan.taobao.com/coupon/shopbonus/buyer_apply.htm?activityId=ACTIVITY_ID&sellerId=SELLER_ID";
		String ad = com.umeng.analytics.MobclickAgent.getConfigParams(activity, "day_win_reward_url");
		// An empty config value keeps the built-in address.
		if (ad.length()>0) {
			url = ad;
		}
		webview.setWebViewClient(new CouponWebViewClient(this));
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview.loadUrl(url);
		
		ImageView button = (ImageView)findViewById(R.id.close_button);
		button.setOnClickListener(new CouponCloseClickListener(this));
	}
}
