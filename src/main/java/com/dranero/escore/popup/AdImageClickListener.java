/*
 * Handles a tap on the popup's ad image, choosing the action from the item's adType. Type 0 opens
 * DetailActivity, type 1 opens WebActivity, and any other type shows or hides an overlay made of
 * the shared mask and toggleButton inside the image's RelativeLayout. Both activities read their
 * item from static SdkConfig fields, so those fields must be set before startActivity.
 */
package com.dranero.escore.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.view.DetailActivity;
import com.dranero.escore.sdk.view.WebActivity;

class AdImageClickListener implements View.OnClickListener {

    private final AdItem adInfo;
    private final Context context;
    private final RelativeLayout layout;

    AdImageClickListener(AdItem adInfo, Context context, RelativeLayout layout) {
        this.adInfo = adInfo;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (adInfo.adType == 0) {
            SdkConfig.detailItem = adInfo;
            Intent intent = new Intent();
            intent.setClass(context, DetailActivity.class);
            SdkConfig.sourceType = 5;
            context.startActivity(intent);
        } else if (adInfo.adType == 1) {
            SdkConfig.webItem = adInfo;
            Intent intent = new Intent();
            intent.setClass(context, WebActivity.class);
            context.startActivity(intent);
        } else {
            // The button's visibility is the only record of whether the overlay is showing.
            // INVISIBLE matches no case, so a tap then does nothing.
            switch (AdPopupHelper.toggleButton.getVisibility()) {
                case View.VISIBLE:
                    AdPopupHelper.toggleButton.setVisibility(View.GONE);
                    // Index 3 is removed before index 2 so the button's index is still valid.
                    // Removing 2 first would shift the button down to 2, and the second call would
                    // target a missing index.
                    layout.removeViewAt(3);
                    layout.removeViewAt(2);
                    break;
                case View.GONE:
                    // The mask goes over the image at 2 and the button above it at 3. This assumes
                    // the layout holds only the image and close button at 0 and 1.
                    layout.addView(AdPopupHelper.mask, 2);
                    layout.addView(AdPopupHelper.toggleButton, 3);
                    AdPopupHelper.toggleButton.setVisibility(View.VISIBLE);
                    // Slides the button in from 500 pixels to the right over 200 ms, and fillAfter
                    // keeps it at its end position.
                    Animation animation = new TranslateAnimation(500.0F, 0.0F, 0.0F, 0.0F);
                    animation.setDuration(200L);
                    animation.setFillAfter(true);
                    AdPopupHelper.toggleButton.startAnimation(animation);
                    // Only showing the overlay sends a report, and it runs on its own thread to
                    // keep network work off the UI thread.
                    new Thread(new ReportClickTask(this, context, adInfo)).start();
                    break;
                default:
                    break;
            }
        }
    }
}
