/*
 * A plain ViewFlipper with only the Context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The flipping ad banner at the top of the walls and in the banner ad.
 */
public class bannerView extends ViewFlipper {

	public bannerView(Context context) {
		super(context);
	}
}
