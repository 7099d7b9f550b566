/*
 * Shows a full-screen portrait wall of ad items in a grid under a rotating banner, loading pages
 * of items from a server on a background thread. launch opens it at most once until onDestroy
 * clears the started flag. onCreate builds a WallLayout with a loading view and, when the network
 * is available, starts a WallDataLoader, which calls fetchAdList and reports back through
 * messageHandler. fetchAdList posts the request, parses and de-duplicates the reply, and records
 * paging totals and banner candidates in SdkConfig. The static fields wallItems, pageNo, loading
 * and instance are shared with the loader, the handler and the click listeners.
 */
package com.dranero.escore.ninewall;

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
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.ResourceInfo;
import com.dranero.escore.sdk.report.DownloadThread;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.JsonParser;
import com.dranero.escore.sdk.util.PackageUtils;
import com.dranero.escore.sdk.util.DrawableLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 九屏墙页面
 * 
 */
public class ShowWallNineActivity extends Activity {
	/**
	 * Items already shown in the grid. initViews replaces it with an empty list, message 4 appends
	 * each page to it, parseWallItem checks new ids against it, and the handler looks items up in
	 * it by download id.
	 */
	public static List wallItems = null;
	/**
	 * Set by initViews to the running activity; background threads, fetchAdList and click
	 * listeners reach the handler and start activities through it.
	 */
	public static ShowWallNineActivity instance = null;
	/**
	 * Next server page to request; launch resets it to 1 and message 4 adds one after each page is
	 * merged.
	 */
	static int pageNo = 1;
	/**
	 * True while a page load is in flight. checkNetworkAndStart and message 7 test it so they do
	 * not start a second loader, and messages 4, 5 and 6 clear it.
	 */
	static boolean loading = false;

	WallLayout wallView;
	DownloadItemView loadingView;
	WallAdapter wallAdapter = null;

	/**
	 * Page just fetched by WallDataLoader on its own thread, held here until message 4 moves it
	 * into wallItems on the handler's thread.
	 */
	List pendingItems = null;

	private Thread dataThread;
	/**
	 * Guards launch against opening a second wall; only onDestroy clears it.
	 */
	private static boolean started = false;

	private Thread flipThread;
	/**
	 * Loop flag read by WallPageFlipper; clearing it ends the loop after the current sleep.
	 */
	boolean flipping;

	/**
	 * Parallel lists built by buildAnimations: index i of each forms the in/out pair used for one
	 * banner flip.
	 */
	List inAnimations;
	List outAnimations;
	/**
	 * Index of the animation pair that message 8 applies next.
	 */
	int flipIndex = 0;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there; background
	 * threads post to it through instance.
	 */
	public Handler messageHandler = new WallMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		try {
			// Any exception while building the views or starting the load is only logged, and the
			// activity stays open.
			wallView = new WallLayout(this, 2);
			wallView.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setContentView(wallView);

			// 初始化布局
			initViews();
			// 初始化网络数据
			checkNetworkAndStart();
		} catch (Exception e) {
			Logger2.debug("[ERR]", "onCreate: " + e);
		}

	}

	/**
	 * 启动九屏墙页面
	 * 
	 * @param page_type
	 */
	public static void launch(Context context, int page_type) {
		// A second call before onDestroy does nothing. Resetting loading, pageNo and the SdkConfig
		// totals here makes each new wall start at page 1 and take its totals from the first
		// reply.
		if (!started) {
			started = true;
			loading = false;
			pageNo = 1;
			SdkConfig.totalCount = 0;
			SdkConfig.pageCount = 0;
			Intent intent = new Intent(context, ShowWallNineActivity.class);
			intent.putExtra("page_type", page_type);
			// Needed when context is not an Activity, such as an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 首先判断是否有网络,如果有网络就加载数据, 否则就显示无网络提示并关闭页面
	 */
	private void checkNetworkAndStart() {
		// Without a network a toast is shown and the activity closes at once, so no loader thread
		// is started.
		if (!AppConfig.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Keeps the loading view above the grid in the shared content frame while the first
			// page loads.
			loadingView.bringToFront();
			if (!loading) {
				loading = true;
				startDataThread();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (dataThread != null && dataThread.isAlive()) {
			dataThread.interrupt();
		}
		// Cleared before the interrupt, so WallPageFlipper leaves its loop whether the interrupt
		// lands in its sleep or between sleeps.
		flipping = false;
		if (flipThread != null && flipThread.isAlive()) {
			flipThread.interrupt();
		}

		// Lets the next launch call through. With wallView null, handler cases 5 and 6 skip their
		// view work after the activity is gone.
		started = false;
		wallView.listView = null;
		wallView.gridView = null;
		wallView = null;
		super.onDestroy();
	}

	/**
	 * 启动从服务器取数据线程
	 */
	final void startDataThread() {
		// Each call starts a new WallDataLoader thread and replaces the reference to any earlier
		// one; callers set loading first.
		dataThread = new Thread(new WallDataLoader(this));
		dataThread.start();
	}

	/**
	 * 刷新轮显的横幅图片及动画
	 */
	final void populateBanner() {
		// Stops any running flipper and resets the animation index before the banner is rebuilt,
		// so the new thread starts from pair 0.
		flipIndex = 0;
		flipping = false;
		if (flipThread != null && flipThread.isAlive()) {
			flipThread.interrupt();
		}
		flipThread = null;

		// Builds fresh animation sets on each refresh, with slide distances taken from the current
		// screen width.
		buildAnimations(getApplicationContext());
		wallView.banner.removeAllViews();
		for (int i = 0; i < SdkConfig.bannerItems.size(); i++) {
			AdItem item = (AdItem) SdkConfig.bannerItems.get(i);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(SdkConfig.screenWidth,
					AppConfig.dipToPx(this, 126.0F)));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Uses the static instance as context. fetchAdList put into bannerItems only the items
			// for which this same lookup returned a drawable.
			Drawable d = ImageCache.getDrawable(instance, item.adImageUrl, null);
			iv.setImageDrawable(d);
			iv.setOnClickListener(new WallItemClickListener(this, item));
			wallView.banner.addView(iv);
		}
		// Trims the oldest views so at most six remain. With 8 children, removeViews(0, 2) leaves
		// the last 6; with exactly 6, the count to remove is 0.
		if (wallView.banner.getChildCount() > 5) {
			wallView.banner.removeViews(0, wallView.banner.getChildCount() - 6);
		}

		// A single image is shown without rotation; two or more start a WallPageFlipper, which
		// posts message 8 every 8 seconds.
		if (SdkConfig.bannerItems.size() > 1) {
			flipping = true;
			flipThread = new Thread(new WallPageFlipper(this));
			flipThread.start();
		}
	}

	/**
	 * Order matters: the handler pairs index i of inAnimations with index i of outAnimations. That
	 * gives fade in with fade out, bottom-in with top-out, right-in with left-out, and scale-in
	 * with scale-out.
	 */
	private void buildAnimations(Context context) {
		inAnimations = new ArrayList();
		inAnimations.add(createFadeInAnimation(context));
		inAnimations.add(createSlideInFromBottomAnimation(context));
		inAnimations.add(createSlideInFromRightAnimation(context));
		inAnimations.add(createFadeScaleInAnimation(context));

		outAnimations = new ArrayList();
		outAnimations.add(createFadeOutAnimation(context));
		outAnimations.add(createSlideOutToTopAnimation(context));
		outAnimations.add(createSlideOutToLeftAnimation(context));
		outAnimations.add(createFadeScaleOutAnimation(context));
	}

	private AnimationSet createFadeInAnimation(Context context) {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
		fadeInAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeInAnimation);
		return animationSet;
	}

	private AnimationSet createFadeScaleInAnimation(Context context) {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
		fadeInAnimation.setDuration(2500L);
		// Starts at twice the size and shrinks to normal while fading in, both over 2.5 seconds.
		ScaleAnimation scaleInAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F,
				1.0F, 0.5F, 0.5F);
		scaleInAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeInAnimation);
		animationSet.addAnimation(scaleInAnimation);
		return animationSet;
	}

	private AnimationSet createSlideInFromBottomAnimation(Context context) {
		// Moves up by one dip into its resting position.
		TranslateAnimation slideInAnimation = new TranslateAnimation(0.0F,
				0.0F, AppConfig.dipToPx(context, 1.0F), 0.0F);
		slideInAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(slideInAnimation);
		return animationSet;
	}

	private AnimationSet createSlideInFromRightAnimation(Context context) {
		// Starts one full screen width to the right, so the new image enters from off screen.
		TranslateAnimation slideInAnimation = new TranslateAnimation(
				SdkConfig.screenWidth, 0.0F, 0.0F, 0.0F);
		slideInAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(slideInAnimation);
		return animationSet;
	}

	private AnimationSet createFadeOutAnimation(Context context) {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
		fadeOutAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeOutAnimation);
		return animationSet;
	}

	private AnimationSet createFadeScaleOutAnimation(Context context) {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
		fadeOutAnimation.setDuration(2500L);
		// Shrinks to nothing toward the top-left corner while fading out.
		ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F,
				0.0F, 0.0f, 0.0f);
		scaleOutAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeOutAnimation);
		animationSet.addAnimation(scaleOutAnimation);
		return animationSet;
	}

	private AnimationSet createSlideOutToTopAnimation(Context context) {
		TranslateAnimation slideOutAnimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, -AppConfig.dipToPx(context, 1.0F));
		slideOutAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(slideOutAnimation);
		return animationSet;
	}

	private AnimationSet createSlideOutToLeftAnimation(Context context) {
		// Mirror of the slide-in from the right: the old image leaves one screen width to the
		// left.
		TranslateAnimation slideOutAnimation = new TranslateAnimation(0.0F,
				-SdkConfig.screenWidth, 0.0F, 0.0F);
		slideOutAnimation.setDuration(2500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(slideOutAnimation);
		return animationSet;
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		// instance must be set before checkNetworkAndStart, because the loader and fetchAdList
		// send messages through it.
		instance = this;

		loadingView = new DownloadItemView(this);
		// Each activity gets a new list, so items from an earlier wall are not shown again;
		// message 4 hands this list to the adapter.
		wallItems = new LinkedList();
		pendingItems = new LinkedList();
		wallView.contentFrame.addView(loadingView);
	}

	/**
	 * 解析单条广告数据, 已存在的广告或解析失败时返回 null
	 * 
	 * @param jo
	 * @param page_type
	 * @return
	 */
	private static AdItem parseWallItem(JSONObject jo, int page_type) {
		AdItem adItem = null;
		// Every key read below is required. A missing key or a wrong type throws, the catch below
		// logs it, and null is returned, so the item is skipped.
		try {
			adItem = new AdItem();
			adItem.id = jo.getInt("id");
			adItem.advId = jo.getInt("adv_id");
			adItem.resourceSize = jo.getInt("resourceSize");
			adItem.title = jo.getString("title");
			adItem.resourceUrl = jo.getString("resourceUrl");
			adItem.fileName = jo.getString("fileName");
			adItem.packageName = jo.getString("packageName");
			adItem.pageType = jo.getInt("page_type");
			adItem.interval = jo.getInt("interval");
			adItem.adImageUrl = jo.getString("adimage_url");
			adItem.adImageWidth = jo.getInt("adimage_width");
			adItem.adImageHeight = jo.getInt("adimage_height");
			adItem.adUrl = jo.getString("ad_url");
			adItem.adType = jo.getInt("ad_type");

			// general
			JSONObject joGeneral = jo.getJSONObject("general");
			adItem.general = new ResourceInfo();
			adItem.general.iconUrl = joGeneral.getString("wall_icon_Url");
			adItem.general.title = joGeneral.getString("wall_left_first");
			adItem.general.description = joGeneral.getString("wall_left_second");
			adItem.general.leftThird = joGeneral.getString("wall_left_third");
			adItem.general.points = joGeneral.getString("wall_right");
			adItem.general.desc = joGeneral.getString("wall_desc");

			// For wall page types, an id already in wallItems is a repeat from an earlier page.
			// The item is dropped and totalCount lowered by one; for example, 25 with two repeats
			// on page 2 ends at 23.
			if (page_type == 0 || page_type == 1 || page_type == 2) {
				boolean existing = false;
				Iterator iterator = wallItems.iterator();
				while (iterator.hasNext()) {
					AdItem tmpItem = (AdItem) iterator.next();
					if (adItem.id.equals(tmpItem.id)) {
						existing = true;
						break;
					}
				}
				if (existing) {
					adItem = null;
					SdkConfig.totalCount--;
				}
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "json2WallInfo: " + e);
			adItem = null;
		}

		return adItem;
	}

	/**
	 * 获取广告数据
	 * 
	 * @param context
	 * @param pageNo
	 * @param page_type
	 * @param image_type
	 * @return
	 */
	public static List fetchAdList(Context context, int pageNo, int page_type,
			int image_type) {
		// Returns null when there is no network, no reply, an error status, an empty adList or a
		// parse failure; otherwise a non-empty list.
		List adList = null;

		if (!AppConfig.isNetworkAvailable(context)) {
			return adList;
		}

		String adListUrl = "https://sdk.adwall.example/EScore_Service/visit/page_adlistE.do";

		// Asks for pages of 10 items; the session id and uuid come from SdkConfig.
		String params = "sid=" + SdkConfig.sessionId + "&uuid="
				+ SdkConfig.uuid + "&pageNo=" + pageNo + "&pageSize=10"
				+ "&page_type=" + page_type + "&image_type=" + image_type;

		// The reply body is returned directly, so the call blocks its thread; WallDataLoader calls
		// this off the main thread.
		byte[] buffer = HttpClient2.post(
				context, adListUrl, params);

		if (buffer == null) {
			return null;
		} else {
			try {
				JSONObject returnJson = JsonParser
						.parseJson(buffer);
				Logger2.debug("[SDK]",
						"adListFromServer returnJson: "
								+ returnJson.toString());
				String status = returnJson.getString("status");

				JSONObject joData = returnJson.getJSONObject("data");
				if (null != joData) {
					if (status.equalsIgnoreCase("ok")) { // 正确时候的Json
						adList = new ArrayList();
						List tmpImageList = new ArrayList();

						// Page
						if (page_type == 0 || page_type == 1 || page_type == 2) {
							JSONObject joPage = joData.getJSONObject("wallPage");
							// Totals come only from the first reply after launch set them to 0.
							// Later pages leave them unchanged apart from the duplicate decrements
							// in parseWallItem.
							if (SdkConfig.totalCount == 0) {
								SdkConfig.totalCount = joPage.getInt("resultSize");
								SdkConfig.pageCount = joPage.getInt("pageCount");
							}
						}

						// List
						JSONArray list = joData.getJSONArray("adList");
						if (list != null && list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								AdItem adItem = parseWallItem(
										list.getJSONObject(i), page_type);
								if (adItem != null) {
									// Installed packages get state 3. Otherwise a state-0 item
									// takes the state of a download task stored in AdCache.taskMap
									// under its id, so the grid shows downloads already running.
									if (PackageUtils.isPackageInstalled(
											context, adItem.packageName)) {
										adItem.state = 3;
									}
									if (adItem.state == 0) {
										DownloadThread downloadThread = (DownloadThread) AdCache.taskMap
												.get(String.valueOf(adItem.id));
										if (downloadThread != null) {
											adItem.state = downloadThread.task.state;
										}
									}
									// Banner candidates are items with a non-blank image URL for
									// which ImageCache returns a drawable.
									if (page_type == 0 || page_type == 1
											|| page_type == 2) {
										if (adItem.adImageUrl != null
												&& !adItem.adImageUrl.trim()
														.equals("")) {
											Drawable drawable = ImageCache
													.getDrawable(context,
															adItem.adImageUrl,
															null);
											if (drawable != null) {
												tmpImageList.add(adItem);
											}
										}
									}
									adList.add(adItem);
								}
							}
							// For wall types this fills SdkConfig.drawables, which message 4 then
							// reads for the title background.
							if ((page_type == 0 || page_type == 1 || page_type == 2)
									&& !SdkConfig.primaryDrawablesLoaded) {
								SdkConfig.drawables.putAll(DrawableLoader
										.getPrimaryDrawables(context));
							}
							// Replaced on each page, so the banner shows candidates from the
							// latest page only.
							SdkConfig.bannerItems = tmpImageList;
							return adList;
						}
					} else if (status.equalsIgnoreCase("error")) {
						String code = joData.getString("code");
						String message = joData.getString("message");
						if (page_type == 0 || page_type == 1 || page_type == 2) {
							// Codes starting with 1 send message 6, which shows the server text
							// but keeps the wall open. Code 5002 sends nothing. Any other code
							// sends message 5, which also closes the activity.
							if (code != null && code.substring(0, 1).equals("1")) {
								if (instance != null) {
									Message msg = Message.obtain();
									msg.what = 6;
									Bundle bundle = new Bundle();
									bundle.putString("message", message);
									msg.setData(bundle);
									instance.messageHandler.sendMessage(msg);
								}
							} else if (code != null && code.equals("5002")) {
							} else {
								if (instance != null) {
									Message msg = Message.obtain();
									msg.what = 5;
									Bundle bundle = new Bundle();
									bundle.putString("message", message);
									msg.setData(bundle);
									instance.messageHandler.sendMessage(msg);
								}
							}
						}
						// The error path returns here and never reaches the generic network-error
						// message below.
						return null;
					}
				}
			} catch (Exception e) {
				Logger2.debug("[ERR]", "adListFromServer: " + e);
			}

			// An empty list or a reply that does not parse posts message 5.
			if (page_type == 0 || page_type == 1 || page_type == 2) {
				if (instance != null) {
					Message msg = Message.obtain();
					msg.what = 5;
					Bundle bundle = new Bundle();
					bundle.putString("message", SdkConfig.texts.networkErrorText);
					msg.setData(bundle);
					instance.messageHandler.sendMessage(msg);
				}
			}
			adList = null;
		}
		return adList;
	}
}
