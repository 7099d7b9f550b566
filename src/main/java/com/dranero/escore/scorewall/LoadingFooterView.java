/*
 * Builds, in code, the footer row shown under the wall list while more entries load: a 78 dp frame
 * with a centered horizontal strip holding the loading text from SdkConfig.texts and a default
 * ProgressBar to its right. The whole layout is built once in the constructor, and the child views
 * are held only in private fields.
 */
package com.dranero.escore.scorewall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.util.AppConfig;

public class LoadingFooterView extends FrameLayout {
	private TextView titleView;
	private LinearLayout content;
	private ProgressBar progressBar;
	public LoadingFooterView(Context context) {
		super(context);
		buildLayout(context);
	}
	
	/**
	 * 动态建立积分墙列表底部加载提示的样式
	 * @param context  当前视图的上下文
	 */
	private void buildLayout(Context context) {
		// ListView列表尾显示
		this.setLayoutParams(
				new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, AppConfig.dipToPx(context, 78)));
		// The layout params set above are AbsListView ones because this view lives as a list
		// child. The background comes from SdkConfig.drawables, not ImageLoader.
		this.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("wall_list_down.png"));
		
		// The strip fills the whole 78 dp frame, so Gravity.CENTER centers its children both ways.
		this.content = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.content.setLayoutParams(layoutParam);
		this.content.setGravity(Gravity.CENTER);
		this.content.setOrientation(LinearLayout.HORIZONTAL);
		
		this.titleView = new TextView(context);
		LinearLayout.LayoutParams titleViewParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.titleView.setLayoutParams(titleViewParam);
		// Single line keeps the title on one row beside the spinner.
		this.titleView.setSingleLine();
		this.titleView.setTextColor(Color.rgb(59, 62, 71));
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		this.titleView.setText(SdkConfig.texts.loadingText);
		this.content.addView(this.titleView);
		

		this.progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 15 dp left margin is the gap between the text and the spinner.
		progressBarParam.leftMargin = AppConfig.dipToPx(context, 15);
		this.progressBar.setLayoutParams(progressBarParam);
		this.content.addView(this.progressBar);
		// Index 0 makes the strip the first child of the frame.
		this.addView(this.content,0);
	}
}
