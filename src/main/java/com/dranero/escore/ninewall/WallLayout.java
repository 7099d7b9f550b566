/*
 * Builds the wall's view tree in code as a vertical stack: a centred title bar, an image banner, a
 * 12-dip white spacer, and a white frame that fills the remaining height and holds a grid. The
 * activity later adds its loading view to the same frame and fills the banner and the grid. Public
 * fields expose these views to it and to the message handler.
 */
package com.dranero.escore.ninewall;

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

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.view.bannerView;
import com.dranero.escore.sdk.report.BannerFactory;

/**
 * 
 * 九屏墙页面布局
 * 
 */
public class WallLayout extends LinearLayout {

	/**
	 * Public so the handler can swap in the drawable from SdkConfig.drawables once the first page
	 * has loaded.
	 */
	public Drawable titleBackground;
	private Drawable titleBackgroundAlt;

	public FrameLayout contentFrame;

	public TextView titleText;

	public bannerView banner;
	public LinearLayout titleBar;

	public ListView listView;
	public GridView gridView;

	public WallLayout(Activity activity, int type) {
		super(activity);
		init(activity);
	}

	private void init(Activity activity) {
		setBackgroundColor(Color.rgb(213, 213, 213));

		// Both load the same asset name, which is shown until message 4 replaces the title
		// background.
		titleBackground = ImageLoader.fetchDrawable("wall_top_background.png");
		titleBackgroundAlt = ImageLoader
				.fetchDrawable("wall_top_background.png");

		// 根布局
		setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);

		// 标题
		titleText = new TextView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setLayoutParams(lp);
		titleText.setShadowLayer(AppConfig.dipToPx(activity, 2.0F),
				AppConfig.dipToPx(activity, -1.0F),
				AppConfig.dipToPx(activity, -1.0F), Color.rgb(47, 48, 50));

		titleText.setText("精品应用推荐");

		titleBar = new LinearLayout(activity);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppConfig.dipToPx(activity, 44.0F));
		titleBar.setLayoutParams(lp);
		titleBar.setBackgroundDrawable(titleBackground);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.addView(titleText);
		addView(titleBar, 0);

		// 图片轮显
		banner = BannerFactory.createBanner(activity, 1);
		addView(banner, getChildCount());

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(
						activity, 12.0F)));
		ll.setBackgroundColor(Color.WHITE);
		addView(ll, getChildCount());

		// 表视图
		contentFrame = new FrameLayout(activity);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1f);
		contentFrame.setLayoutParams(lp);
		contentFrame.setBackgroundColor(Color.WHITE);

		setupGrid(activity, contentFrame);

		addView(contentFrame, getChildCount());
		
		// Replaces the 44-dip params set above, so the title bar ends up 35 dips tall.
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppConfig.dipToPx(activity, 35.0F));
		titleBar.setLayoutParams(lp);
	}

	private FrameLayout setupGrid(Context context, FrameLayout frame) {
		gridView = new GridView(context);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setCacheColorHint(0);
		// The column count comes from SdkConfig; the stretch mode shares spare width among the
		// columns.
		gridView.setNumColumns(SdkConfig.gridColumns);
		frame.addView(gridView);

		return frame;
	}
}
