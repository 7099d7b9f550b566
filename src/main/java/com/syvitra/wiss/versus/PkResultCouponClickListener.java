/*
 * Coupon button handler: logs the coupon_get analytics event, then opens a CouponDialog with the
 * Dialog style, passing the activity as both the config context and the dialog context.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

import com.syvitra.wiss.R;

class PkResultCouponClickListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;

	PkResultCouponClickListener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//领取优惠券
		com.umeng.analytics.MobclickAgent.onEvent(activity, "coupon_get");
		new CouponDialog(activity, activity, R.style.Dialog).show();
	}
}
