/*
 * Builds one wall list row in code: a 65 dp horizontal LinearLayout with a 64 dp icon box, a
 * weighted text box holding the title above the subtitle, and a 100 dp box with the action button
 * and points text. WallAdapter keeps this view as its own holder through setTag and fills the
 * public views on every bind.
 */
package com.dranero.escore.scorewall;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *自定义积分墙ListView 列表的item列表项 
 */
public class WallItemView extends LinearLayout {
	/** item 列表项 */
	public LinearLayout row;
	/** item 应用的图标*/
	public ImageView icon;
	/** item 应用的积分*/
	public TextView sideTextView;
	/**
	 * WallAdapter toggles its selected state to mark the chosen row; selection is also what lets
	 * the marquee scroll.
	 */
	public TextView titleView;
	public TextView subtitleView;
	/** 积分墙应用体验/下载按钮*/
	public Button actionButton;
	/** 图标容器*/
	private LinearLayout iconContainer;
	/** 文字容器*/
	private RelativeLayout textContainer;
	/** 积分容器*/
	private RelativeLayout buttonContainer;
	
	public WallItemView(Context context) {
		super(context);
		buildLayout(context);
	}
	/**
	 * 动态建立积分墙列表item的样式
	 * @param context  当前视图的上下文
	 */
	private void buildLayout(Context context) {

		// item 跟布局
		row = new LinearLayout(context);
		// The inner row, not this outer layout, carries the background and the listeners
		// WallAdapter sets.
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				AppConfig.dipToPx(context, 65)));
		row.setOrientation(LinearLayout.HORIZONTAL);

		//分割线
		new DividerView(this,context);
		List<View> dividers = new ArrayList<View>();
		
		//item背景底图
		row.setBackgroundDrawable(ImageLoader.fetchDrawable("wall_list_down.png"));

		// 图标
		icon = new ImageView(context);
		android.widget.LinearLayout.LayoutParams icon_params = new android.widget.LinearLayout.LayoutParams(
				AppConfig.dipToPx(context, 50),
				AppConfig.dipToPx(context, 50));
		icon_params.topMargin = AppConfig.dipToPx(context, 7);
		icon_params.leftMargin = AppConfig.dipToPx(context, 14);
		// 50 dp plus 7 dp above and below is 64 dp, inside the 65 dp row.
		icon_params.bottomMargin = AppConfig.dipToPx(context, 7);
		icon.setLayoutParams(icon_params);
		// A default image as background; the drawable WallAdapter sets is drawn on top of it.
		icon.setBackgroundDrawable(ImageLoader.fetchDrawable("icon_default.png"));
		
		// 图标容器
		this.iconContainer = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams iconParam = new android.widget.LinearLayout.LayoutParams(AppConfig.dipToPx(context, 64), LayoutParams.MATCH_PARENT);
		this.iconContainer.setLayoutParams(iconParam);
		this.iconContainer.setGravity(Gravity.CENTER);
		this.iconContainer.addView(this.icon);
		// Index 0 keeps the icon box first; the text and button boxes are appended after it.
		row.addView(this.iconContainer, 0);
		
		// 应用标题
		titleView = new TextView(context);
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title_params.topMargin = AppConfig.dipToPx(context, 7);
		title_params.leftMargin = AppConfig.dipToPx(context, 12);
		title_params.rightMargin = AppConfig.dipToPx(context, 10);
		titleView.setLayoutParams(title_params);
		titleView.setTextColor(Color.rgb(47, 48, 50));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setSingleLine();
		// A repeat limit of -1 makes a long title scroll without end while it is selected.
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);        
		titleView.setMarqueeRepeatLimit(-1);
		// The subtitle's BELOW rule refers to this id, so the two must change together.
		titleView.setId(1001);

		// 应用信息
		subtitleView = new TextView(context);
		android.widget.RelativeLayout.LayoutParams subtitle_params = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitle_params.addRule(RelativeLayout.BELOW, 1001);
		subtitle_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subtitle_params.topMargin = AppConfig.dipToPx(context, 0);
		subtitle_params.leftMargin = AppConfig.dipToPx(context, 12);
		subtitle_params.rightMargin = AppConfig.dipToPx(context, 10);
		subtitleView.setLayoutParams(subtitle_params);
		subtitleView.setTextColor(Color.rgb(47, 48, 50));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		subtitleView.setId(1002);
		subtitleView.setTextColor(Color.rgb(98, 102, 103));
		textContainer = new RelativeLayout(context);
		// Weight 1 lets the text box take the width left between the 64 dp icon box and the 100 dp
		// button box.
		android.widget.LinearLayout.LayoutParams contentParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		textContainer.setLayoutParams(contentParam);
		textContainer.addView(subtitleView);
		// Add order does not set the vertical order; the BELOW rule puts the subtitle under the
		// title.
		textContainer.addView(titleView);
		row.addView(textContainer,row.getChildCount());


		// 积分
		sideTextView = new TextView(context);
		actionButton = new Button(context);
		sideTextView.setTextColor(Color.rgb(98, 98, 100));
		sideTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		// 75 dp wide with its text centered horizontally, 10 dp in from the box's left edge.
		RelativeLayout.LayoutParams sideText_params = new RelativeLayout.LayoutParams(AppConfig.dipToPx(context, 75),
				LayoutParams.WRAP_CONTENT);
		sideText_params.leftMargin = AppConfig.dipToPx(context, 10);
		sideTextView.setLayoutParams(sideText_params);
		sideTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		// 积分按钮
		RelativeLayout.LayoutParams array_params2 = new RelativeLayout.LayoutParams(AppConfig.dipToPx(context, 46), AppConfig.dipToPx(context, 24));
		// The 46 by 24 dp button sits 20 dp down and 20 dp in from the left of its box.
		array_params2.topMargin = AppConfig.dipToPx(context, 20);
		array_params2.leftMargin = AppConfig.dipToPx(context, 20);
		actionButton.setLayoutParams(array_params2);
		actionButton.setTextColor(Color.rgb(92, 90, 90));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		actionButton.setShadowLayer(AppConfig.dipToPx(context, 1),  AppConfig.dipToPx(context, -1), AppConfig.dipToPx(context, -1), Color.rgb(98, 102, 103));
		
		this.buttonContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(AppConfig.dipToPx(context, 100), LayoutParams.MATCH_PARENT);
		this.buttonContainer.setLayoutParams(buttonParam);
		// 10 dp right padding leaves 90 dp inside the 100 dp box for the button and points text.
		this.buttonContainer.setPadding(0, 0, AppConfig.dipToPx(context, 10), 0);
		this.buttonContainer.setGravity(Gravity.CENTER);
		this.buttonContainer.addView(this.actionButton);
		this.buttonContainer.addView(sideTextView);
		row.addView(this.buttonContainer,row.getChildCount());
		// The row is the only direct child of this layout.
		addView(row);
		
	}
}
