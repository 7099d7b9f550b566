/*
 * Shows SdkConfig.webItem's adUrl in a full-screen WebView with JavaScript on. It finishes at once
 * when the item or URL is missing or blank, or when no network is available. A ConnectTask thread
 * starts in either case. The back key walks WebView history before closing.
 */
package com.dranero.escore.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.SdkConfig;

/**
 * 网页窗口
 */
public class WebActivity extends Activity{
	
	AdItem webAppInfo;
	private WebView webView;
	private long startTime=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		webAppInfo = SdkConfig.webItem;
		// trim makes a whitespace-only URL count as blank.
		if(webAppInfo==null || webAppInfo.adUrl==null || webAppInfo.adUrl.trim().equals("") ||
				!AppConfig.isNetworkAvailable(getApplicationContext())){
			finish();
		}else{
			startTime=System.currentTimeMillis();
			webView=new WebView(getApplicationContext());
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			setContentView(webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(webAppInfo.adUrl);
			webView.setWebViewClient(new WebClient(this));
		}
		// finish() does not return from onCreate, so this runs on both branches.
		new Thread(new ConnectTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		long endTime = System.currentTimeMillis();
		// startTime stays 0 when onCreate finished early, so elapsed time is computed only when a
		// page was shown.
		if(startTime!=0){
			long activeTime = endTime - startTime;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){ 
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			return true;
		}
		// Other keys return false, reporting them as not handled.
		return false;
	}
	
}
