/*
 * Process-wide static settings and state that every class of the SDK reads and writes directly.
 * They cover identity values sent with score requests, init progress, cached images, ads handed
 * between screens, and the walls' paging counters. The values last only as long as the process and
 * hold the defaults below until code such as EScoreSdk.initSdk or the login fills them.
 */
package com.dranero.escore.sdk;

import android.net.Uri;

import com.download.net.EngineConstants;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.ResourceTexts;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class SdkConfig {

	public static int configMode = 1;
	
	public static String sdkId = null;
	/**
	 * Sent as the uuid parameter on every ScoreClient request.
	 */
	public static String uuid = "";//用户唯一id
	/**
	 * Sent as sid with consumeScore and addScore, but not with getScore.
	 */
	public static String sessionId = "";
	public static String versionName = "";//客户端版本号
	public static String channel = "";//app渠道号
	public static String imei = "";
	public static String mac = "";
	
	public static int retryCount = 0;
	public static int counter = 0;
	public static String ip = "";

	public static boolean debugMode = false;
	/**
	 * Not read by EScoreSdk.initSdk, which tracks its progress in initState instead.
	 */
	public static boolean initialized = false;//初始化标志
	
	public static Map cacheMap = null;//缓存Map
	public static Map tempMap = null;//缓存Map
	
	public static boolean enabled = true;
	public static TimerTask timerTask = null;//定时任务
	
	public static boolean running = false;
	
	public static long lastTime = 0;
	
	public static int state = 0;
	
	public static int count = 0;
	
	public static final int logLevel = EngineConstants.logLevelError;
	public static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");	

	public static int sourceType = 0;
	public static int sourceId = 0;
	
	/**
	 * A boxed Integer, so comparisons with == against another Integer test identity rather than
	 * value.
	 */
	public static final Integer maxRetryCount = 4;
	public static int flag = 0;
	public static int maxThreads = 6;//最大线程数
	
	public static AdItem currentAd;
	public static AdItem pendingAd;
	
	public static ResourceTexts texts;
	
	public static String appKey;
	
	public static List adList;

	/** 0 not initialised, 1 ready, 2 initialising, 3 failed */
	public static int initState = 0;
	public static String appId;
	public static String devId;
	public static String appChannel;
	public static int screenWidth;
	public static int screenHeight;

	/** the wall images and the detail images, by file name */
	public static Map drawables = null;
	public static boolean primaryDrawablesLoaded = false;
	public static boolean secondaryDrawablesLoaded = false;

	/** the item handed to DetailActivity and WebActivity */
	public static AdItem detailItem;
	public static AdItem webItem;

	/** each wall's total and page count: score wall, nine-grid wall, recommend wall */
	public static int wallResultSize = 0;
	public static int wallPageCount = 0;
	public static int totalCount = 0;
	public static int resultSize = 0;
	public static int pageCount = 0;
	/** the ads whose images load, shown in the wall's banner */
	public static List bannerItems;

	public static int bannerState = 0;
	public static int gridColumns = 3;
	public static int badgeCount = 0;
	public static int pageType = 0;
}
