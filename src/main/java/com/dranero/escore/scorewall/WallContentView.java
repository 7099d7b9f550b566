/*
 * Builds the wall's screen as a vertical stack of a title bar, an ad banner and a white frame
 * holding the list. The views are public fields because ShowWallActivity and WallHandler reach
 * into them to add the loading footer, set the adapter, flip the banner and replace the title
 * background.
 */
package com.dranero.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class WallContentView extends LinearLayout {
	public LinearLayout titleBar;
	public FrameLayout contentFrame;
	public bannerView banner;
	public GridView gridView;
	public TextView titleView;
	public ListView listView;
	/**
	 * Starts as the image ImageLoader returns; handler message 4 replaces it with the copy from
	 * SdkConfig.drawables.
	 */
	public Drawable titleBackground;

	/**
	 * 积分墙界面类
	 */
	public WallContentView(Activity context) {
		super(context);
		initViews(context);
	}

	/**
	 * 设置数据显示列表UI对象
	 * 
	 * @param context
	 * @param mainLayout
	 * @return FrameLayout
	 */
	private FrameLayout setupListView(Context context, FrameLayout mainLayout) {
		// The list fills the whole content frame; the loading footer is later added to the same
		// frame above it.
		listView = new ListView(context);
		FrameLayout.LayoutParams listParam =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(listParam);
		listView.setFocusable(true);
		// A transparent cache hint keeps the list from drawing a solid colour behind rows while
		// scrolling.
		listView.setCacheColorHint(0x00000000);
		listView.setDividerHeight(0);
		// Both calls remove row separators so rows sit flush.
		listView.setDivider(null);
		mainLayout.addView(listView);
		return mainLayout;
	}

	/**
	 * 添加控件到界面上
	 * 
	 * @param context
	 */
	private void initViews(Activity context) {
		LayoutParams params;
		setBackgroundColor(Color.rgb(213, 213, 213));
		titleBackground = ImageLoader.fetchDrawable("wall_top_background.png");
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(params);
		setOrientation(VERTICAL);

		titleView = new TextView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		// Unit 1 is density-independent pixels, so the title text is 14 dip.
		titleView.setTextSize(1, 14.0f);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setLayoutParams(params);
		titleView.setShadowLayer(AppConfig.dipToPx(context, 2.0f),
				AppConfig.dipToPx(context, -1.0f),
				AppConfig.dipToPx(context, -1.0f),
				Color.rgb(47, 48, 50));
		titleView.setText("安装应用获得奖励");

		titleBar = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppConfig.dipToPx(context, 44.0f));
		titleBar.setLayoutParams(params);
		titleBar.setBackgroundDrawable(titleBackground);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.addView(titleView);
		// Index 0 keeps the title bar at the top of the stack.
		addView(titleBar, 0);

		banner = BannerFactory.createBanner(context, 1);
		// Appended after the title bar, so the banner sits between the title and the list.
		addView(banner, getChildCount());

		contentFrame = new FrameLayout(context);
		// Weight 1 makes the frame take all height left after the title bar and banner.
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		contentFrame.setLayoutParams(params);
		contentFrame.setBackgroundColor(Color.WHITE);
		setupListView(context, contentFrame);
		addView(contentFrame, getChildCount());

		params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppConfig.dipToPx(context, 35.0f));
		// Replaces the 44 dip height set above, leaving the title bar 35 dip tall.
		titleBar.setLayoutParams(params);
	}
}
