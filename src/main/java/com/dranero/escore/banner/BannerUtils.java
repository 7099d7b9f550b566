/*
 * Builds, fills and animates banner ads. createBanner returns a bannerView holding a default
 * image. startRefresh prepares four paired in and out animations and runs a BannerRefresher thread
 * that calls refreshBanner. refreshBanner fetches the first ad of page type 4 through fetchAdList,
 * builds a layout with the ad image and a hidden button, and posts it to the UI thread. State is
 * shared through static fields here and in SdkConfig, AppConfig and AdCache.
 */
package com.dranero.escore.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.ResourceInfo;
import com.dranero.escore.sdk.report.DownloadThread;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.DrawableLoader;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.JsonParser;
import com.dranero.escore.sdk.util.PackageUtils;
import com.dranero.escore.sdk.view.bannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerUtils {
	/**
	 * Parallel lists filled by initAnimations; entry i of inAnimations pairs with entry i of
	 * outAnimations, four entries each.
	 */
	private static List inAnimations;
	private static List outAnimations;
	/**
	 * Index of the animation pair for the next refresh, advanced by refreshBanner and reset to 0
	 * past the end.
	 */
	private static int animIndex = 0;
	/**
	 * Set to 50 by createBanner and read by the slide animations, so createBanner must run before
	 * initAnimations for those to move by the full height.
	 */
	private static int bannerHeightDp;
	/**
	 * Seconds between refresh attempts, replaced by the interval of each ad that gets shown.
	 */
	static int refreshInterval = 2;
	/**
	 * Set on each refresh, it picks the open or the download button image.
	 */
	private static Boolean installed = false;

	/**
	 * Any missing key or wrong type throws inside the try, so the whole item becomes null instead
	 * of partly filled; pageType is not read here.
	 */
	private static AdItem parseAdItem(JSONObject json, int pageType) {
		AdItem adItem = null;
		try {
			adItem = new AdItem();
			adItem.id = json.getInt("id");
			adItem.advId = json.getInt("adv_id");
			adItem.resourceSize = json.getInt("resourceSize");
			adItem.title = json.getString("title");
			adItem.resourceUrl = json.getString("resourceUrl");
			adItem.fileName = json.getString("fileName");
			adItem.packageName = json.getString("packageName");
			adItem.pageType = json.getInt("page_type");
			adItem.interval = json.getInt("interval");
			adItem.adImageUrl = json.getString("adimage_url");
			adItem.adImageWidth = json.getInt("adimage_width");
			adItem.adImageHeight = json.getInt("adimage_height");
			adItem.adUrl = json.getString("ad_url");
			adItem.adType = json.getInt("ad_type");
			// The nested general object must be present as well, or the item is discarded.
			JSONObject generalJson = json.getJSONObject("general");
			adItem.general = new ResourceInfo();
			adItem.general.iconUrl = generalJson.getString("wall_icon_Url");
			adItem.general.title = generalJson
					.getString("wall_left_first");
			adItem.general.description = generalJson.getString("wall_left_second");
			adItem.general.leftThird = generalJson.getString("wall_left_third");
			adItem.general.points = generalJson.getString("wall_right");
			adItem.general.desc = generalJson.getString("wall_desc");
		} catch (Exception e) {
			Logger2.debug("[ERR]", "json2WallInfo: " + e);
			adItem = null;
		}
		return adItem;
	}

	/**
	 * Returns a full-width bannerView 50 dp high that holds only the bundled default image until a
	 * refresh replaces it. Screen density is measured only while AppConfig.density is still 0, so
	 * the measurement runs once and the cached value is reused after that.
	 */
	@SuppressWarnings("deprecation")
	public static bannerView createBanner(Context context) {
		if (AppConfig.density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			AppConfig.density = dm.density;
		}
		bannerHeightDp = 50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(context, bannerHeightDp));

		ImageView defaultImage = new ImageView(context);
		defaultImage.setLayoutParams(lp);
		defaultImage.setScaleType(ScaleType.FIT_XY);
		Drawable bgDrawable = ImageLoader
				.fetchDrawable("banner_default_320x80.jpg");
		defaultImage.setImageDrawable(bgDrawable);

		bannerView banner = new bannerView(context);
		banner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(context, bannerHeightDp)));
		banner.addView(defaultImage);
		return banner;
	}

	/**
	 * Requests one page of ads (page size 10) and returns the parsed AdItems. It returns null when
	 * the network is down, the request returns nothing, the status is not ok, the list is empty or
	 * parsing throws. For page types 0 to 2 it also records paging totals, loads primary drawables
	 * if needed, and puts ads with cached images into SdkConfig.bannerItems. refreshBanner passes
	 * pageNo -1, pageType 4 and imageType 0, so for it only the state handling applies.
	 */
	public static List fetchAdList(Context context, int pageNo, int pageType,
			int imageType) {
		List result = null;
		if (AppConfig.isNetworkAvailable(context)) {
			String url = "https://sdk.adplatform.example/EScore_Service/visit/page_adlistE.do";
			String params = "sid=" + SdkConfig.sessionId + "&uuid="
					+ SdkConfig.uuid + "&pageNo=" + pageNo + "&pageSize=10"
					+ "&page_type=" + pageType + "&image_type=" + imageType;
			byte[] data = HttpClient2.post(context, url, params);
			if (data != null) {
				try {
					JSONObject returnJson = JsonParser.parseJson(data);
					Logger2.debug("[SDK]", "adListFromServer returnJson: "
							+ returnJson.toString());
					String statusJson = returnJson.getString("status");
					JSONObject dataJson = returnJson.getJSONObject("data");
					if (dataJson != null) {
						if (statusJson.equalsIgnoreCase("ok")) {
							result = new ArrayList();
							List adsWithImage = new ArrayList();
							if (pageType == 0
									|| pageType == 1
									|| pageType == 2) {
								JSONObject wallPageJson = dataJson
										.getJSONObject("wallPage");
								// Totals come only from the first response; later pages leave them
								// alone while wallResultSize is nonzero.
								if (SdkConfig.wallResultSize == 0) {
									SdkConfig.wallResultSize = wallPageJson
											.getInt("resultSize");
									SdkConfig.wallPageCount = wallPageJson
											.getInt("pageCount");
								}
							}
							JSONArray jsonArray = dataJson
									.getJSONArray("adList");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									AdItem item = parseAdItem(json, pageType);
									if (item != null) {
										// Installed ads get state 3 no matter what a download
										// reports, because the download lookup below only runs for
										// state 0.
										if (PackageUtils.isPackageInstalled(
												context, item.packageName)) {
											item.state = 3;
										}
										// take the state of a running download for this ad
										if (item.state == 0) {
											// Running downloads are keyed by the ad id as a
											// string.
											DownloadThread dt = (DownloadThread) AdCache.taskMap
													.get(String.valueOf(item.id));
											if (dt != null) {
												item.state = dt.task.state;
											}
										}
										if ((pageType == 0
												|| pageType == 1 || pageType == 2)
												&& (item.adImageUrl != null && !item.adImageUrl
														.trim().equals(""))) {
											// Only ads whose image ImageCache returns now count as
											// having an image; the others stay in the result but
											// not in bannerItems.
											Drawable dr = ImageCache
													.getDrawable(context,
															item.adImageUrl,
															null);
											if (dr != null) {
												adsWithImage.add(item);
											}
										}
										result.add(item);
									}
								}
								if ((pageType == 0
										|| pageType == 1 || pageType == 2)
										&& (!SdkConfig.primaryDrawablesLoaded)) {
									SdkConfig.drawables.putAll(DrawableLoader
											.getPrimaryDrawables(context));
								}
								if (pageType == 0 || pageType == 1 || pageType == 2) {
									SdkConfig.bannerItems = adsWithImage;
								}
								// This is the only return that yields a list.
								return result;
							}
						} else if (statusJson.equalsIgnoreCase("error")) {
							String code = dataJson.getString("code");
							dataJson.getString("message");
							// error codes get no further handling
							if (pageType == 0
									|| pageType == 1
									|| pageType == 2) {
								if (code != null
										&& code.substring(0, 1).equals("1")
										|| (code != null)
										&& code.equals("5002")
										|| pageType == 0) {
								}
							}
						}
					}
				} catch (Exception e) {
					Logger2.debug("[ERR]", "adListFromServer: " + e);
				}
				// Reached after an error status, another non-ok status, an empty adList or an
				// exception, so callers see null in all of those cases.
				result = null;
			}
		}
		return result;
	}

	/**
	 * The context must be an Activity, since it is cast to build the names the refresher compares
	 * with the front activity. Each call rebuilds the animation lists and starts another thread.
	 */
	public static void startRefresh(final Context context,
			final bannerView banner, final int refreshType) {
		initAnimations(context);
		// Example: package com.app with local class MainActivity gives com.app.MainActivity,
		// alongside the bare MainActivity below.
		final String localName = context.getPackageName() + "."
				+ ((Activity) context).getLocalClassName();
		final String localClassName = ((Activity) context).getLocalClassName();
		new Thread(new BannerRefresher(localName,
				localClassName, context, banner, refreshType)).start();
	}

	/** the class name of the activity now in front */
	static String topActivityName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List runningTaskInfos = am.getRunningTasks(1);
		return ((ActivityManager.RunningTaskInfo) runningTaskInfos
				.get(0)).topActivity.getClassName();
	}

	/**
	 * Full-width image view, 50 dp high, with a dark background at alpha 150 of 255, laid over the
	 * ad image when the item listener shows the button.
	 */
	private static ImageView createMaskView(Context context) {
		ImageView maskView = new ImageView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(context, 50.0F));
		maskView.setLayoutParams(lp1);
		maskView.setScaleType(ScaleType.FIT_XY);
		maskView.setBackgroundColor(Color.rgb(59, 62, 71));
		maskView.getBackground().setAlpha(150);
		return maskView;
	}

	/**
	 * The slide animations capture screenWidth and bannerHeightDp as they stand at this moment.
	 */
	private static void initAnimations(Context context) {
		inAnimations = new ArrayList();
		inAnimations.add(fadeInAnimation(context));
		inAnimations.add(slideUpInAnimation(context));
		inAnimations.add(slideInFromRightAnimation(context));
		inAnimations.add(zoomInAnimation(context));

		outAnimations = new ArrayList();
		outAnimations.add(fadeOutAnimation(context));
		outAnimations.add(slideDownOutAnimation(context));
		outAnimations.add(slideOutToLeftAnimation(context));
		outAnimations.add(zoomOutAnimation(context));
	}

	/**
	 * Shows the first ad of page type 4 only if ImageCache already returns its image; otherwise
	 * the banner keeps its current view. The ad image goes in at index 0, and
	 * BannerItemClickListener later inserts the mask at 1 and the button at 2. View changes are
	 * posted with runOnUiThread because this runs on the refresher thread.
	 */
	static void refreshBanner(Context context, bannerView banner,
			int refreshType) {
		if (AppConfig.isNetworkAvailable(context)) {
			List adsList = fetchAdList(context, -1, 4, 0);
			if ((adsList != null) && (adsList.size() > 0)) {
				AdItem ad = (AdItem) adsList.get(0);
				installed = Boolean.valueOf(PackageUtils.isPackageInstalled(
						context, ad.packageName));
				Drawable pressBgDrawable = ImageCache.getDrawable(context,
						ad.adImageUrl, null);
				if (pressBgDrawable != null) {
					RelativeLayout rl = new RelativeLayout(context);
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rl.setLayoutParams(rllp);

					ImageView openButton = new ImageView(context);
					RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
							AppConfig.dipToPx(context, 122.0F),
							AppConfig.dipToPx(context, 50.0F));
					lp3.addRule(RelativeLayout.CENTER_VERTICAL);
					lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					openButton.setLayoutParams(lp3);
					openButton.setScaleType(ScaleType.FIT_XY);
					// Starts hidden; tapping the ad image reveals it together with the mask.
					openButton.setVisibility(View.GONE);
					// Both button images lead to the same BannerClickListener; only the picture
					// differs.
					if (installed.booleanValue()) {
						Drawable obDrawable = ImageLoader
								.fetchDrawable("openbutton.png");
						openButton.setImageDrawable(obDrawable);
					} else {
						Drawable obDrawable = ImageLoader
								.fetchDrawable("downbutton.png");
						openButton.setImageDrawable(obDrawable);
					}
					openButton.setPadding(0, 0, 4, 0);

					ImageView adImage = new ImageView(context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							AppConfig.dipToPx(context, 50.0F));
					adImage.setLayoutParams(lp);
					adImage.setScaleType(ScaleType.FIT_XY);
					adImage.setImageDrawable(pressBgDrawable);

					ImageView maskView = createMaskView(context);
					rl.addView(adImage, 0);
					openButton.setOnClickListener(new BannerClickListener(
							context, ad));
					adImage.setOnClickListener(new BannerItemClickListener(ad,
							context, rl, maskView, openButton));
					// cycle through the animation pairs
					if (animIndex < inAnimations.size()) {
						banner.setInAnimation((Animation) inAnimations
								.get(animIndex));
						banner.setOutAnimation((Animation) outAnimations
								.get(animIndex));
						((Activity) context).runOnUiThread(new InAnimationUpdater(
								banner, rl));
						animIndex += 1;
					} else {
						animIndex = 0;
						banner.setInAnimation((Animation) inAnimations
								.get(animIndex));
						banner.setOutAnimation((Animation) outAnimations
								.get(animIndex));
						((Activity) context).runOnUiThread(new OutAnimationUpdater(
								banner, rl));
					}
					// Sets the refresher's following sleeps; an interval of 0 makes the loop poll
					// without waiting.
					refreshInterval = ad.interval;
				}
			}
		}
	}

	/**
	 * Every factory below runs for 2500 ms and wraps its animations in an AnimationSet that shares
	 * one interpolator.
	 */
	private static AnimationSet fadeInAnimation(Context context) {
		AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet fadeOutAnimation(Context context) {
		AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet slideUpInAnimation(Context context) {
		// Rises from one banner height below into place; its out partner ends one banner height
		// above, so content travels upward.
		TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F,
				AppConfig.dipToPx(context, bannerHeightDp), 0.0F);
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet slideDownOutAnimation(Context context) {
		TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-AppConfig.dipToPx(context, bannerHeightDp));
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet slideInFromRightAnimation(Context context) {
		// Starts one screen width to the right; its partner leaves by the same distance to the
		// left.
		TranslateAnimation anim = new TranslateAnimation(SdkConfig.screenWidth,
				0.0F, 0.0F, 0.0F);
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet slideOutToLeftAnimation(Context context) {
		TranslateAnimation anim = new TranslateAnimation(0.0F,
				-SdkConfig.screenWidth, 0.0F, 0.0F);
		anim.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		return set;
	}

	private static AnimationSet zoomInAnimation(Context context) {
		AlphaAnimation anim1 = new AlphaAnimation(0.0F, 1.0F);
		anim1.setDuration(2500L);
		// Shrinks from double size while fading in. The six-argument ScaleAnimation reads 0.5, 0.5
		// as absolute pixel pivots, so it scales about the top-left corner.
		ScaleAnimation anim2 = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F,
				0.5F, 0.5F);
		anim2.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim1);
		set.addAnimation(anim2);
		return set;
	}

	private static AnimationSet zoomOutAnimation(Context context) {
		AlphaAnimation anim1 = new AlphaAnimation(1.0F, 0.0F);
		anim1.setDuration(2500L);
		// Shrinks to nothing toward the top-left corner at absolute pivot 0, 0 while fading out.
		ScaleAnimation anim2 = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				0.0F, 0.0F);
		anim2.setDuration(2500L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim1);
		set.addAnimation(anim2);
		return set;
	}
}
