/*
 * Dialog button that clears dialogShowing and opens ShopActivity. The infinite-mode activity is
 * not finished, so returning from the shop lands back in the run.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

class InfiniteShopClickListener implements android.content.DialogInterface.OnClickListener {
	final InfiniteActivity activity;

	InfiniteShopClickListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogShowing = false;
		Intent shopIntent = new Intent(activity, ShopActivity.class);
		activity.startActivity(shopIntent);
	}

}
