/*
 * Worker-thread loader: fetches the AdDetail for appInfo.id and requests the icon and each picture
 * through ImageCache, keeping the pictures that load. It then posts 0 to the activity's handler,
 * or 1 when the detail or SdkConfig.drawables is null.
 */
package com.dranero.escore.sdk.view;

import android.graphics.drawable.Drawable;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ad.AdDetailLoader;
import com.dranero.escore.sdk.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

class DetailLoadTask implements Runnable{
	
	final DetailActivity activity;
	
	DetailLoadTask(DetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run(){
		activity.appResource = AdDetailLoader.fetchAdDetail(activity, activity.appInfo.id);
		if(activity.appResource!=null && SdkConfig.drawables!=null){
			List iconNames = new ArrayList();
			activity.imageNames = new ArrayList();
			List imageList = activity.appResource.pictureUrls;
			String iconRes = activity.appResource.iconUrl;
			// Requested with icon_default.png as the fallback; the result is not kept here.
			ImageCache.getDrawable(activity, iconRes, "icon_default.png");
			// A null or empty list leaves imageNames empty. Example: three URLs where the second
			// fails to load give imageNames holding the first and third, in order.
			if(imageList!=null && imageList.size()>0){
				for(int i=0;i<imageList.size();i++){
					String imageName = (String)imageList.get(i);
					Drawable drawable = ImageCache.getDrawable(activity, imageName, null);
					// 只保留能成功加载的图片
					if(drawable!=null){
						activity.imageNames.add(imageName);
					}
				}
			}
			activity.messageHandler.sendEmptyMessage(0);
		}else{
			activity.messageHandler.sendEmptyMessage(1);
		}
	}
}
