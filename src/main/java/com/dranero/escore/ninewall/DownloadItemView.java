/*
 * Builds a fixed-height list row that shows a loading caption followed by a spinning progress bar,
 * centred over a background image looked up by file name in the SDK's shared drawable map. The
 * only constructor calls init, which builds every child in code. The class has no setters, so the
 * caption stays whatever SdkConfig.texts.loadingText held at construction.
 */
package com.dranero.escore.ninewall;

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

/**
 * 下载控件
 */
public class DownloadItemView extends FrameLayout {
	/** 容器 */
	private LinearLayout container;

	/** 标题 */
	private TextView titleView;

	/** 进度条 */
	private ProgressBar progressBar;

	public DownloadItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * AbsListView.LayoutParams are set on the row itself, so the row expects to sit directly
	 * inside a list or grid; its height is converted from dp, so it scales with screen density.
	 */
	private void init(final Context mcontext) {
		// 78
		setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(mcontext, 78)));

		// The suppression is for setBackgroundDrawable below. The map value is cast to Drawable,
		// so the entry under this key must be a Drawable.
		@SuppressWarnings("deprecation")
		Drawable background=(Drawable) SdkConfig.drawables.get("wall_list_down.png");
		setBackgroundDrawable(background);
		
		container=new LinearLayout(mcontext);
		// Inside a FrameLayout subclass, the bare LayoutParams name resolves to
		// FrameLayout.LayoutParams, which suits the container's parent.
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		titleView=new TextView(mcontext);
		LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setSingleLine();
		titleView.setTextColor(Color.rgb(59, 62, 71));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setText(SdkConfig.texts.loadingText);
		
		container.addView(titleView);
		
		progressBar=new ProgressBar(mcontext);
		LinearLayout.LayoutParams progressbarLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The 15 dp left margin is the only gap between the caption and the spinner.
		progressbarLayoutParams.leftMargin=AppConfig.dipToPx(mcontext, 15);
		progressBar.setLayoutParams(progressbarLayoutParams);
		container.addView(progressBar);
		
		// Index 0 makes the container the first and, here, only child of the row.
		addView(container,0);
	}
}
