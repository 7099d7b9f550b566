/*
 * Single shared entry point that hosts call to show the wall or run score tasks. Each getInstance
 * call replaces the stored context and listener, so the last caller's values are used. Every
 * action first checks SdkConfig.initState: 0 and 3 only show a toast. openWall launches
 * ShowWallActivity in states 1 and 2. showAd and showOffers start a ScoreTask on a new thread for
 * any state except 0 and 3.
 */
package com.dranero.escore.scorewall;

import android.content.Context;
import android.widget.Toast;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.report.ScoreClient;
import com.dranero.escore.sdk.data.CallbackListener;

/**
 * <ul>
 * 积分墙的管理类(交互类)
 * <li>Singleton模式
 * <li>在屏幕上提供积分(积分墙)
 * </ul>
 * 
 */
public class WallManager {

	public static WallManager instance = null;
	private Context context = null;
	private CallbackListener wallConfig = null;
	
	/**
	 * 单例模式, 不可见
	 */
	private WallManager() {
	}

	/**
	 * 获取类实例
	 * 
	 * @param context 上下文
	 * @param parm 回调监听
	 * @return WallManager
	 */
	public static WallManager getInstance(Context context, CallbackListener parm) {
		// The instance is created once and reused; the context and listener below are overwritten
		// on every call.
		if (instance == null) {
			instance = new WallManager();
		}
		instance.setContext(context);
		instance.setWallConfig(parm);
		return instance;
	}

	/**
	 * 设置Context
	 * 
	 * @param context
	 */
	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 设置CallbackListener
	 * 
	 * @param parm 回调监听
	 */
	private void setWallConfig(CallbackListener parm) {
		this.wallConfig = parm;
	}

	/**
	 * 获取配置信息
	 * 
	 * @return
	 */
	public CallbackListener getWallConfig() {
		return wallConfig;
	}

	/**
	 * 按类型交给ScoreClient处理
	 * 
	 * @param pageType 类型
	 */
	public void showAd(int pageType) {
		// Any state other than 0 or 3, including 2, starts the task at once.
		switch (SdkConfig.initState) {
		case 0:
			Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
			break;
		default:
			ScoreClient client = new ScoreClient();
			client.setListener(wallConfig);
			// The flag is true here with the caller's page type; showOffers passes false and page
			// type 0.
			new Thread(new ScoreTask(client, context, true, pageType)).start();
			break;
		}
	}

	/**
	 * 展示积分墙
	 */
	public void openWall() {
		switch (SdkConfig.initState) {
		case 0:
			Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			ShowWallActivity.launch(context, 0);
			break;
		case 2:
			// The activity opens during state 2 as well, and its WallLoader waits for initState to
			// change.
			ShowWallActivity.launch(context, 0);	// 显示等待界面, 等数据读取后再决定是否真正打开界面
			break;
		case 3:
			Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void showOffers() {
		switch (SdkConfig.initState) {
		case 0:
			Toast.makeText(context, "未进行初始化!", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(context, "初始化失败!", Toast.LENGTH_SHORT).show();
			break;
		default:
			ScoreClient client = new ScoreClient();
			client.setListener(wallConfig);
			new Thread(new ScoreTask(client, context, false, 0)).start();
			break;
		}
	}
}
