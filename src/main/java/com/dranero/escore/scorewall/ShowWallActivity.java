/*
 * Shows a server-fed, paged list of ad items with a rotating image banner above it. launch starts
 * the activity at most once. onCreate builds a WallContentView, sets the static instance and
 * lists, then starts a WallLoader thread that calls fetchAdList off the UI thread. Results and
 * errors come back as numbered messages to the WallHandler, which changes views and lists on the
 * UI thread. The static wallItems, instance, pageIndex and isLoading fields are shared with
 * WallHandler and WallLoader and outlive the activity, so launch resets them. isLoading allows
 * only one load at a time. Banner flips come as message 8 and use the paired
 * inAnimations/outAnimations chosen by flipPosition.
 */
package com.dranero.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.report.DownloadThread;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.ResourceInfo;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.DrawableLoader;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.JsonParser;
import com.dranero.escore.sdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowWallActivity extends Activity {

	/**
	 * Items shown so far across all loaded pages. initViews replaces it with a new empty list on
	 * each creation, and handler message 4 appends to it. parseWallInfo scans it for duplicate
	 * ids, and WallHandler searches it by id to update download state.
	 */
	public static List wallItems = null;
	/*
	 * 当前的资源信息列表
	 */
	public static ShowWallActivity instance = null;
	// 当前实例

	static int pageIndex = 1;
	// 显示列表使用的参数

	public static boolean isLoading = false;
	// 是否正在加载的标记

	private static boolean started = false;
	// 是否已经启动过积分墙

	WallContentView contentView;
	/**
	 * Created lazily by the first handler message 4 and attached to the list view there; null
	 * until the first page arrives.
	 */
	WallAdapter adapter = null;
	/**
	 * Holds the last page returned by fetchAdList. The loader thread replaces this reference, and
	 * message 4 on the UI thread merges it into wallItems and clears it.
	 */
	List pendingItems = null;	// 增加内容前的缓存
	/**
	 * Footer added to contentFrame in initViews; handler messages 4, 5 and 6 remove it once
	 * loading ends.
	 */
	LoadingFooterView loadingView;

	/**
	 * Only the most recently started loader thread; onDestroy interrupts it if it is still
	 * running.
	 */
	private Thread dataThread;

	/**
	 * Index of the next in/out animation pair for the banner; message 8 wraps it to 0 after the
	 * last of the four pairs.
	 */
	int flipPosition = 0;
	/**
	 * Runs WallRefreshTask; populateBanner interrupts and replaces it on every page.
	 */
	private Thread flipThread;
	/**
	 * Paired by index with outAnimations; both lists are rebuilt on each populateBanner and must
	 * keep the same length.
	 */
	List inAnimations;
	List outAnimations;
	/**
	 * Set true only when a flip thread is started; populateBanner and onDestroy clear it.
	 */
	boolean flipping;

	/*
	 * 统一的消息处理机制
	 */
	public Handler handler = new WallHandler(this);

	/**
	 * 解析Json数据为任务列表
	 * 
	 * @param json JSON列表
	 * @param pageType 积分墙种类
	 * @return 解析出的任务, 重复或出错时为null
	 */
	private AdItem parseWallInfo(JSONObject json, int pageType) {
		// Any missing or mistyped key, including those in the nested general object, throws into
		// the catch below. A partially filled item is therefore never returned.
		AdItem wallInfo = null;
		try {
			wallInfo = new AdItem();
			wallInfo.id = json.getInt("id");
			wallInfo.advId = json.getInt("adv_id");
			wallInfo.resourceSize = json.getInt("resourceSize");
			wallInfo.title = json.getString("title");
			wallInfo.resourceUrl = json.getString("resourceUrl");
			wallInfo.fileName = json.getString("fileName");
			wallInfo.packageName = json.getString("packageName");
			wallInfo.pageType = json.getInt("page_type");
			wallInfo.interval = json.getInt("interval");
			wallInfo.adImageUrl = json.getString("adimage_url");
			wallInfo.adImageWidth = json.getInt("adimage_width");
			wallInfo.adImageHeight = json.getInt("adimage_height");
			wallInfo.adUrl = json.getString("ad_url");
			wallInfo.adType = json.getInt("ad_type");
			// The display texts and icon for the list row come from the nested general object and
			// go into a separate ResourceInfo.
			JSONObject info = json.getJSONObject("general");
			wallInfo.general = new ResourceInfo();
			wallInfo.general.iconUrl = info.getString("wall_icon_Url");
			wallInfo.general.title = info.getString("wall_left_first");
			wallInfo.general.description = info.getString("wall_left_second");
			wallInfo.general.leftThird = info.getString("wall_left_third");
			wallInfo.general.points = info.getString("wall_right");
			wallInfo.general.desc = info.getString("wall_desc");
			
			// Only page type 0 is checked for duplicates. If wallItems already holds the same id,
			// the item is dropped and wallResultSize is lowered. For example, a result size of 25
			// with one repeated id becomes 24.
			if (pageType == 0 || pageType == 1 || pageType == 2) {
				if (pageType == 0) {
					Iterator it = wallItems.iterator();
					while (it.hasNext()) {
						AdItem item = (AdItem)(it.next());
						if (wallInfo.id.equals(item.id)) {
							SdkConfig.wallResultSize--;
							wallInfo = null;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "json2WallInfo: " + e);
			wallInfo = null;
		}
		return wallInfo;
	}

	/**
	 * 从服务器获得资源位列表
	 * 
	 * @param appContext 上下文
	 * @param index 页码索引
	 * @param pageType 积分墙种类
	 * @param imgType 图片类型
	 * @return 资源位列表, 失败时为null
	 */
	final List fetchAdList (Context appContext,
			final int index, final int pageType, final int imgType) {
		// Without a network the method returns null without posting any message to the activity.
		List items = null;
		if (!AppConfig.isNetworkAvailable(appContext)) {
			return null;
		}
		// Page size is fixed at 10; pageNo comes from the caller, which passes pageIndex.
		String params = "sid=" + SdkConfig.sessionId +
				"&uuid=" + SdkConfig.uuid +
				"&pageNo=" + index +
				"&pageSize=10" +
				"&page_type=" + pageType +
				"&image_type=" + imgType;
		byte[] data = HttpClient2.post(appContext,
				"http://sdk.adwall.example/EScore_Service/visit/page_adlistE.do", params);
		// A null response also returns null without notifying the activity.
		if (data == null) {
			return null;
		}
		try {
			JSONObject returnJson = JsonParser.parseJson(data);
			Logger2.debug("[SDK]", "adListFromServer returnJson: " + returnJson.toString());
			// getString and getJSONObject throw when a key is missing. The catch then leads to the
			// network-error message below.
			String status = returnJson.getString("status");
			JSONObject json = returnJson.getJSONObject("data");

			if (json != null) {
				if (status.equalsIgnoreCase("ok")) {
					items = new ArrayList();
					List ads = new ArrayList();
					if (pageType == 0 || pageType == 1 || pageType == 2) {
						JSONObject wallPage = json.getJSONObject("wallPage");
						// Totals are read only while wallResultSize is still 0, which is the value
						// launch sets. Later pages leave them untouched.
						if (SdkConfig.wallResultSize == 0) {
							SdkConfig.wallResultSize = wallPage.getInt("resultSize");
							SdkConfig.wallPageCount = wallPage.getInt("pageCount");
						}
					}
					JSONArray adList = json.getJSONArray("adList");
					if (adList != null) {
						int len = adList.length();
						// An empty adList skips the return below and falls through to the final
						// network-error message, which closes the wall for page type 0.
						if (len > 0) {
							for (int i = 0, l = len; i < l; i++ ) {
								AdItem info = parseWallInfo(adList.getJSONObject(i), pageType);
								if (info != null) {
									// An installed package always gets state 3. Items still at
									// state 0 take the state of a download task in
									// AdCache.taskMap, keyed by the id as a string.
									if (PackageUtils.isPackageInstalled(appContext, info.packageName)) {
										info.state = 3;
									}
									if (info.state == 0) {
										DownloadThread task =
												(DownloadThread)AdCache.taskMap.get(String.valueOf(info.id));
										if (task != null) {
											info.state = task.task.state;
										}
									}
									if (pageType == 0 || pageType == 1 || pageType == 2) {
										// Only items with a non-blank image URL whose drawable
										// ImageCache returns become banner candidates. The item is
										// still added to the list either way.
										if (info.adImageUrl != null && !info.adImageUrl.trim().equals("")) {
											Drawable bitmap = ImageCache.getDrawable(appContext, info.adImageUrl, null);
											if (bitmap != null) {
												ads.add(info);
											}
										}
									}
									items.add(info);
								}
							}
							if (pageType == 0 || pageType == 1 || pageType == 2) {
								// Fills SdkConfig.drawables, from which handler message 4 later
								// reads the title background.
								if (!SdkConfig.primaryDrawablesLoaded) {
									SdkConfig.drawables.putAll(DrawableLoader.getPrimaryDrawables(appContext));
								}
							}
							// bannerItems is replaced on every successful page, even with an empty
							// list.
							SdkConfig.bannerItems = ads;
							return items;
						}
					}
				} else if (status.equalsIgnoreCase("error")) {
					// Codes starting with "1" post message 6, which shows a toast and keeps the
					// wall open. Any other code, except the one excluded, posts message 5, which
					// shows a toast and closes it. Messages are sent only for page type 0 and a
					// live instance. Returning null means WallLoader sends nothing further.
					String code = json.getString("code");
					String msg = json.getString("message");
					if (pageType == 0 || pageType == 1 || pageType == 2) {
						if (code != null && code.substring(0, 1).equals("1")) {
							if (pageType == 0) {
								if (instance != null) {
									Message message = Message.obtain();
									message.what = 6;
									Bundle data1 = new Bundle();
									data1.putString("message", msg);
									message.setData(data1);
									instance.handler.sendMessage(message);
								}
							}
						} else if (code == null || !code.equals("5002")) {
							if (pageType == 0) {
								if (instance != null) {
									Message message = Message.obtain();
									message.what = 5;
									Bundle data1 = new Bundle();
									data1.putString("message", msg);
									message.setData(data1);
									instance.handler.sendMessage(message);
								}
							}
						}
					}
					return null;
				}
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "adListFromServer: " + e);
		}
		// Reached after an exception, an empty adList or an unrecognised status. Message 5 with
		// the network-error text closes the wall.
		if (pageType == 0 || pageType == 1 || pageType == 2) {
			if (pageType == 0) {
				if (instance != null) {
					Message message = Message.obtain();
					message.what = 5;
					Bundle data1 = new Bundle();
					data1.putString("message", SdkConfig.texts.networkErrorText);
					message.setData(data1);
					instance.handler.sendMessage(message);
				}
			}
		}
		return null;
	}

	/**
	 * 创建各种动画对象
	 * 
	 * @param appContext
	 */
	private void buildAnimations(Context appContext) {
		// Index i of each list forms one pair that handler message 8 applies together, so both
		// lists must stay in the same order.
		inAnimations = new ArrayList();
		inAnimations.add(fadeInAnimation(appContext));
		inAnimations.add(slideInFromBottom(appContext));
		inAnimations.add(slideInFromRight(appContext));
		inAnimations.add(fadeScaleIn(appContext));

		outAnimations = new ArrayList();
		outAnimations.add(fadeOutAnimation(appContext));
		outAnimations.add(slideOutToTop(appContext));
		outAnimations.add(slideOutToLeft(appContext));
		outAnimations.add(fadeScaleOut(appContext));
	}

	/**
	 * 启动积分墙界面
	 */
	public static void launch(Context context, int type) {
		// 防止多次启动积分墙
		if (!started) {
			// started stays true until onDestroy, so further calls while the wall is open do
			// nothing. The static paging state is reset here because it outlives the previous
			// activity.
			started = true;
			isLoading = false;
			pageIndex = 1;
			SdkConfig.wallResultSize = 0;
			SdkConfig.wallPageCount = 0;
			Intent wallIntent = new Intent(context, ShowWallActivity.class);
			// Needed because context may not be an Activity, and starting an activity from such a
			// context requires a new task.
			wallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(wallIntent);
		}
	}

	/**
	 * 淡入动画
	 */
	private AnimationSet fadeInAnimation(Context appContext) {
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		// All banner animations last 2500 ms.
		fadeIn.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(fadeIn);
		return set;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// instance must be set before checkNetworkAndLoad, which uses it as its Context, and
		// before the loader thread reads it.
		instance = this;
		loadingView = new LoadingFooterView(this);
		wallItems = new LinkedList();
		pendingItems = new LinkedList();
		contentView.contentFrame.addView(loadingView);
	}

	/**
	 * 淡出动画
	 */
	private AnimationSet fadeOutAnimation(Context appContext) {
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(fadeOut);
		return set;
	}

	/**
	 * 检查网络是否可用
	 */
	private void checkNetworkAndLoad() {
		// 检测网络状况
		if (!AppConfig.isNetworkAvailable(instance)) {
			// With no network the wall closes immediately after a toast, and nothing is loaded.
			Toast.makeText(instance, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Keeps the loading footer drawn above the list inside the FrameLayout.
			loadingView.bringToFront();
			// Skips starting a thread if a load is already running; the handler clears the flag
			// when the load ends.
			if (!isLoading) {
				isLoading = true;
				startDataThread();
			}
		}
	}

	/**
	 * 从底部滑入动画
	 */
	private AnimationSet slideInFromBottom(Context appContext) {
		// The offset is one dip, so the view rises from just below its resting place.
		float dtop = AppConfig.dipToPx(appContext, 1.0f);
		Animation slideIn = new TranslateAnimation(0, 0, dtop, 0);
		slideIn.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(slideIn);
		return set;
	}

	/**
	 * 初始化数据读取线程
	 */
	final void startDataThread() {
		// Each call starts a new thread; dataThread only keeps the latest one.
		dataThread = new Thread(new WallLoader(this));
		dataThread.start();
	}

	/**
	 * 从顶部滑出动画
	 */
	private AnimationSet slideOutToTop(Context appContext) {
		float dtop = AppConfig.dipToPx(appContext, 1.0f);
		Animation slideOut = new TranslateAnimation(0, 0, 0, -dtop);
		slideOut.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(slideOut);
		return set;
	}

	/**
	 * 生成Banner对象
	 */
	final void populateBanner()  {
		// Called on the UI thread from message 4. Any running flip thread is stopped first so two
		// threads never drive the banner.
		flipPosition = 0;
		flipping = false;
		if (flipThread != null && flipThread.isAlive()) {
			flipThread.interrupt();
		}
		flipThread = null;
		// On the first page the banner's initial child is removed before the ad images are added.
		if (pageIndex == 1) {
			contentView.banner.removeViewAt(0);
		}
		buildAnimations(getApplicationContext());
		for (int i = 0, len = SdkConfig.bannerItems.size(); i < len; i++) {
			AdItem item = (AdItem)SdkConfig.bannerItems.get(i);
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					SdkConfig.screenWidth, AppConfig.dipToPx(this, 126.0f));
			image.setLayoutParams(params);
			image.setScaleType(ScaleType.FIT_XY);
			Drawable drawable = ImageCache.getDrawable(instance,
					item.adImageUrl, null);
			image.setImageDrawable(drawable);
			image.setOnClickListener(new ShowWallButtonListener(this, item));
			contentView.banner.addView(image);
		}
		// When the banner holds more than 5 children, the oldest count minus 6 are removed. For
		// example, 8 children lose 2 and leave 6.
		if (contentView.banner.getChildCount() > 5) {
			contentView.banner.removeViews(0, contentView.banner.getChildCount() - 6);
		}
		// Flipping is started only when there are at least two banner images.
		if (SdkConfig.bannerItems.size() > 1) {
			flipping = true;
			flipThread = new Thread(new WallRefreshTask(this));
			flipThread.start();
		}
	}

	/**
	 * 从右面滑入动画
	 */
	private AnimationSet slideInFromRight(Context appContext) {
		// Starts one full screen width to the right and slides to its place.
		Animation slideIn = new TranslateAnimation(SdkConfig.screenWidth, 0, 0, 0);
		slideIn.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(slideIn);
		return set;
	}

	/**
	 * 滑出左侧动画
	 */
	private AnimationSet slideOutToLeft(Context appContext) {
		// Moves one full screen width to the left.
		Animation slideOut = new TranslateAnimation(0, -SdkConfig.screenWidth, 0, 0);
		slideOut.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(slideOut);
		return set;
	}

	/**
	 * 缩放淡入动画
	 */
	private AnimationSet fadeScaleIn(Context appContext) {
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(2500);
		// Shrinks from double size to normal while fading in. The last two arguments of this
		// constructor are absolute pixel pivot coordinates.
		Animation scaleIn = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, 0.5f, 0.5f);
		scaleIn.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(fadeIn);
		set.addAnimation(scaleIn);
		return set;
	}

	/**
	 * 缩放淡出动画
	 */
	private AnimationSet fadeScaleOut(Context appContext) {
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(2500);
		// Shrinks to nothing toward the top-left corner while fading out.
		Animation scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f);
		scaleOut.setDuration(2500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(fadeOut);
		set.addAnimation(scaleOut);
		return set;
	}

	/**
	 * 创建该类时完成界面构建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Setup failures are only logged; the activity stays open with whatever was built.
		try {
			contentView = new WallContentView(this);
			contentView.setGravity(Gravity.CENTER_HORIZONTAL);
			setContentView(contentView);
			initViews();
			checkNetworkAndLoad();
		} catch (Exception e) {
			Logger2.debug("[ERR]", "onCreate: " + e);
		}	
	}

	/**
	 * 前面创建的数据读取线程, 这里要中断
	 */
	@Override
	protected void onDestroy() {
		// Stops both background threads and clears started so launch can open the wall again.
		if (dataThread != null && dataThread.isAlive()) {
			dataThread.interrupt();
		}
		flipping = false;
		if (flipThread != null && flipThread.isAlive()) {
			flipThread.interrupt();
		}
		started = false;
		contentView.listView = null;
		contentView.gridView = null;
		contentView = null;
		super.onDestroy();
	}
}
