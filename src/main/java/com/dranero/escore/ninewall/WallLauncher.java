/*
 * Public entry point that opens the wall when SDK initialization has finished or is still running,
 * and shows a toast when it has not started or has failed.
 */
package com.dranero.escore.ninewall;

import android.content.Context;
import android.widget.Toast;

import com.dranero.escore.sdk.SdkConfig;

/**
 * 展示九屏墙入口
 * 
 */
public class WallLauncher {
	private Context context = null;

	private WallLauncher() {
	}

	public static WallLauncher instance = null;

	public static WallLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new WallLauncher();
		}
		// The context is replaced on every call, so showWall uses the latest one.
		instance.setContext(context);
		return instance;
	}

	/**
	 * 展示九屏墙
	 */
	public void showWall() {
		switch (SdkConfig.initState) {
		case 0:
			Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			ShowWallNineActivity.launch(context, 2);
			break;
		case 2:
			ShowWallNineActivity.launch(context, 2);
			break;
		case 3:
			Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}
}
