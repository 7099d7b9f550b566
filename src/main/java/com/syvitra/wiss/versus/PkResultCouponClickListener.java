package com.syvitra.wiss.versus;

import android.content.DialogInterface;

/**
 * Records a coupon analytics event and then opens the coupon dialog.
 */
class PkResultCouponClickListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;

	PkResultCouponClickListener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//领取优惠券
		com.umeng.analytics.MobclickAgent.onEvent(activity, "coupon_get");
		// The last number is a compiled theme resource id.
		new CouponDialog(activity, activity, 2131230720).show();
	}
}
