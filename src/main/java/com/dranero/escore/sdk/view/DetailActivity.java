/*
 * Shows the detail screen for the ad item held in SdkConfig.detailItem. onCreate builds a title
 * bar and a white container holding a loading footer, then starts DetailLoadTask on a new thread.
 * That task fills appResource and imageNames and posts message 0 or 1 to messageHandler.
 * DetailHandler then works on the main thread: it either swaps the footer for a DetailView, or
 * shows an error toast and finishes. contentLoaded marks that swap, and onResume uses it to
 * refresh the download and open buttons.
 */
package com.dranero.escore.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.net.Logger2;
import com.dranero.escore.scorewall.LoadingFooterView;
import com.dranero.escore.sdk.data.AdDetail;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.PackageUtils;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ui.ImageLoader;

import java.util.List;

/**
 * 应用详情窗口
 */
public class DetailActivity extends Activity{
	
	AdItem appInfo;
	/**
	 * Written by DetailLoadTask on its worker thread; DetailHandler reads this and imageNames only
	 * after message 0.
	 */
	AdDetail appResource;
	List imageNames;
	Button backButton;
	LinearLayout contentContainer;
	/**
	 * Null until DetailHandler case 0 builds it.
	 */
	DetailView detailContent;
	private TextView titleText;
	private RelativeLayout titleBar;
	private LoadingFooterView listView;
	/**
	 * Set true only after detailContent is attached, so onResume never touches a null
	 * detailContent.
	 */
	boolean contentLoaded=false;
	/**
	 * Created during construction on the main thread, so the Handler binds to the main looper and
	 * its messages run on the UI thread.
	 */
	public Handler messageHandler=new DetailHandler(this);
	private long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startTime = System.currentTimeMillis();
		appInfo = SdkConfig.detailItem;
		// Any exception while building the views or starting the load is logged and the screen
		// closes.
		try {
			LinearLayout contentView = buildContentView();
			setContentView(contentView);
			startLoadingData();
		} catch (Exception e) {
			Logger2.debug( "[ERR]", "onCreate: "+e);
			finish();
		}
	}
	
	private void startLoadingData(){
		new Thread(new DetailLoadTask(this)).start();
	}

	private LinearLayout buildContentView() {
		LinearLayout contentView=new LinearLayout(this);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentView.setOrientation(LinearLayout.VERTICAL);
		backButton=new Button(this);
		// The back button sits in the RelativeLayout title bar, hence RelativeLayout params: 38x24
		// dp, 18 dp from the left.
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(dipToPx(38), dipToPx(24));
		lp2.leftMargin=dipToPx(18);
		backButton.setLayoutParams(lp2);
		backButton.setPadding(dipToPx(3), 0, 0, 0);
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		backButton.setText(SdkConfig.texts.backText);
		backButton.setGravity(Gravity.CENTER);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailActivity.this.finish();
			}
		});
		titleText = new TextView(this);
		RelativeLayout.LayoutParams lp4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setLayoutParams(lp4);
		titleText.setShadowLayer(dipToPx(2), dipToPx(-1), dipToPx(-1), Color.rgb(47,48,50));
		// sourceType 0 picks the second title string; any other value picks the first.
		if(SdkConfig.sourceType!=0){
			titleText.setText("精品应用推荐");
		}else{
			titleText.setText("安装应用获得奖励");
		}
		titleBar = new RelativeLayout(this);
		LinearLayout.LayoutParams lp5=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dipToPx(38));
		titleBar.setLayoutParams(lp5);
		titleBar.addView(backButton);
		// Called only after backButton and titleBar exist, since applyBackgrounds sets both;
		// DetailHandler calls it again when loading ends.
		applyBackgrounds();
		titleBar.addView(titleText);
		titleBar.setGravity(Gravity.CENTER);
		contentView.addView(titleBar);
		// The footer is a placeholder; DetailHandler removes it from contentContainer when the
		// detail view arrives.
		listView = new LoadingFooterView(this);
		contentContainer = new LinearLayout(this);
		contentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentContainer.setBackgroundColor(Color.WHITE);
		contentContainer.addView(listView);
		contentView.addView(contentContainer);
		return contentView;
	}
	
	/**
	 * Package-visible so DetailHandler can call it. Each call loads fresh Drawables, and a missing
	 * image gives a null background.
	 */
	final void applyBackgrounds() {
		titleBar.setBackgroundDrawable(ImageLoader.fetchDrawable("wall_top_background.png"));
		backButton.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_back.png"));
	}

	private int dipToPx(float dip){
		return AppConfig.dipToPx(this, dip);
	}
	
	@Override
	protected void onDestroy() {
		long endTime = System.currentTimeMillis();
		long activeTime = endTime - startTime;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume runs right after onCreate, before loading ends, so this guard skips
		// it; later resumes recheck whether SdkConfig.detailItem's package is installed.
		if(contentLoaded){
			boolean isInstalled = PackageUtils.isPackageInstalled(this, SdkConfig.detailItem.packageName);
			// Installed shows the open labels, otherwise the download and install labels; both
			// branches reapply the same button backgrounds from SdkConfig.drawables.
			if(isInstalled){
				detailContent.smallButton.setText(SdkConfig.texts.openButtonText);
				detailContent.bigButton.setText(SdkConfig.texts.openNowText);
				detailContent.smallButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_small_button.png"));
				detailContent.bigButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_big_button.png"));
			}else{
				detailContent.smallButton.setText(SdkConfig.texts.downloadButtonText);
				detailContent.smallButton.setTextColor(Color.rgb(92, 90, 90));
				detailContent.bigButton.setText(SdkConfig.texts.installNowText);
				detailContent.smallButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_small_button.png"));
				detailContent.bigButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_big_button.png"));
			}
		}
	}
}
