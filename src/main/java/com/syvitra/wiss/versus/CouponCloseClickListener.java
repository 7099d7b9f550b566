/*
 * Click handler for the coupon dialog's close button; it dismisses the dialog it was built with.
 */
package com.syvitra.wiss.versus;

import android.view.View;

class CouponCloseClickListener implements View.OnClickListener {
	final CouponDialog dialog;
	
	CouponCloseClickListener(CouponDialog v) {
		dialog = v;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
