/*
 * Builds the wall's view tree in code: a vertical layout holding a title bar, a banner view from
 * BannerFactory, and a weighted frame that holds the ad list. The activity reaches these children
 * through the public fields. It adds its loading footer to contentFrame, fills bannerView with
 * images and sets the adapter on listView, and WallHandler swaps in a new titleBackground once a
 * page loads.
 */
package com.dranero.escore.recommendwall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.escore.sdk.report.BannerFactory;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.view.bannerView;

public class WallLayout extends LinearLayout
{
    public LinearLayout titleBar;
    public TextView titleView;
    public bannerView bannerView;
    public ListView listView;
    public FrameLayout contentFrame;
    public GridView gridView;
    private Drawable defaultBackground;
    public Drawable titleBackground;

    public WallLayout(Activity activity, int pageType)
    {
        super(activity);
        init(activity, pageType);
    }
    
    /**
     * The list fills the frame, and the loading footer added later by the activity sits on top of
     * it. A transparent cache color hint and a null divider let rows draw on the frame's white
     * background with no separators.
     */
    private FrameLayout setupListView(Context context, FrameLayout frameLayout, int pageType)
    {
        listView = new ListView(context);
        android.widget.FrameLayout.LayoutParams listViewParams = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        listView.setLayoutParams(listViewParams);
        listView.setFocusable(true);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        frameLayout.addView(listView);
        return frameLayout;
    }


    private void init(Activity activity, int pageType) {
        setBackgroundColor(Color.rgb(213, 213, 213));
        // Both drawables start from the same image name. WallHandler replaces titleBackground
        // after a page has loaded.
        titleBackground = ImageLoader.fetchDrawable("wall_top_background.png");
        defaultBackground = ImageLoader.fetchDrawable("wall_top_background.png");
        LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        
        titleView = new TextView(activity);
        LayoutParams textParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setLayoutParams(textParams);
        titleView.setShadowLayer(AppConfig.dipToPx(activity, 2.0F), AppConfig.dipToPx(activity, -1.0F), AppConfig.dipToPx(activity, -1.0F), Color.rgb(47,48,50));
        titleView.setText("精品应用推荐");
        
        titleBar = new LinearLayout(activity);
        LayoutParams toplParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, AppConfig.dipToPx(activity, 44.0F));
        titleBar.setLayoutParams(toplParams);
        titleBar.setBackgroundDrawable(titleBackground);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.addView(titleView);

        // Children are added in order: the title bar at index 0, then the banner, then the content
        // frame. The frame has weight 1, so it takes all the height the other two leave.
        addView(titleBar, 0);
        bannerView = BannerFactory.createBanner(activity, 1);
        addView(bannerView, getChildCount());
        contentFrame = new FrameLayout(activity);
        LayoutParams frameParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
        contentFrame.setLayoutParams(frameParams);
        contentFrame.setBackgroundColor(Color.WHITE);
        setupListView(activity, contentFrame, pageType);
        addView(contentFrame, getChildCount());
        // These params replace the 44dp ones set above, so the title bar ends up 35dp high.
        LayoutParams toplParams2 = new LayoutParams(LayoutParams.FILL_PARENT, AppConfig.dipToPx(activity, 35.0F));
        titleBar.setLayoutParams(toplParams2);
    }
}
