/*
 * Entry point for opening the wall from host code. getInstance keeps a single shared object and
 * replaces its context on every call. showWall and showWallWithAnim check SdkConfig.initState:
 * they show a toast for 0 or 3 and launch the activity for 1 or 2, and for state 2 the activity's
 * loader waits until setup ends.
 */
package com.dranero.escore.recommendwall;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dranero.escore.sdk.SdkConfig;

public class WallManager {
    public static WallManager instance = null;
    private Context context = null;

    private WallManager() {
    }

    private void setContext(Context context) {
        this.context = context;
    }
    
    public static WallManager getInstance(Context context) {
        if (instance == null) 
            instance = new WallManager();        
        instance.setContext(context);
        return instance;
    }

    public void showWall() {
        switch (SdkConfig.initState) {
            case 0:
                Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
                break;
        	case 1:
                ShowWallRecommendActivity.start(context, 1);    			
	    		break;
	    	case 2:
                ShowWallRecommendActivity.start(context, 1);    			
	    		break;
	    	case 3:
                Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
	    		break;
        }
    }

    /**
     * The context parameter shadows the stored one and must be an Activity in states 1 and 2,
     * because it is cast to set the transition right after startActivity. pageType is stored in
     * SdkConfig, while the activity itself is always started with 1.
     */
    public void showWallWithAnim(Context context, int enterAnim, int pageType, int exitAnim) {
        switch (SdkConfig.initState) {
            case 0:
                Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
                break;
            case 1:
            	SdkConfig.pageType = pageType;
                ShowWallRecommendActivity.start(context, 1);
                Activity activity = (Activity) context;
                activity.overridePendingTransition(enterAnim, exitAnim);
                break;
            case 2:
            	SdkConfig.pageType = pageType;
                ShowWallRecommendActivity.start(context, 1);
                activity = (Activity) context;
                activity.overridePendingTransition(enterAnim, exitAnim);
                break;
            case 3:
            	Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    
    
    /**
     * Attaches a badge to the given view showing SdkConfig.badgeCount, which fetchAdList sets from
     * the server's result total on the first page.
     */
    public void showBadge(Context context, View view) {
        final BadgeView badge1 = new BadgeView(context, view);
        badge1.setText(String.valueOf(SdkConfig.badgeCount));
        badge1.setTextSize(9f);
        badge1.setOffset(-1, -1);
        badge1.show();
    }
}
