/*
 * Background work for the popup. It checks the network, requests page type 5 with image type 2 or
 * 3, takes only the first item, loads its image, and posts the item and drawable to ShowPopupTask
 * on the UI thread. Any failure returns quietly and no popup appears. The context must be an
 * Activity, because it is cast to post to the UI thread.
 */
package com.dranero.escore.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.PackageUtils;

import java.util.List;

class FetchPopupTask implements Runnable {

    final Context context;
    private final int adType;
    private final View anchor;

    FetchPopupTask(Context context, int adType, View anchor) {
        this.context = context;
        this.adType = adType;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        if (!AppConfig.isNetworkAvailable(context)) {
            return;
        }

        // adType 2 requests image type 2; any other value, such as 0 or 5, requests type 3.
        int imageType = 2;
        if (adType != 2) {
            imageType = 3;
        }
        // With page number -1 and page type 5, which is outside 0 to 2, fetchAdList skips the
        // totals and the banner filtering.
        List<AdItem> adList = AdPopupHelper.fetchAdList(context, -1, 5, imageType);
        if (adList == null || adList.size() <= 0) {
            return;
        }
        AdItem adInfo = adList.get(0);
        // Check package installed, set button accordingly
        AdPopupHelper.installed = PackageUtils.isPackageInstalled(context, adInfo.packageName);
        Drawable drawable = ImageCache.getDrawable(context, adInfo.adImageUrl, null);
        if (drawable == null) {
            return;
        }

        ((Activity) context).runOnUiThread(new ShowPopupTask(this, adInfo, drawable, anchor));
    }
}
