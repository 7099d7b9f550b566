/*
 * Shows a full-screen list of recommended ads, fetched page by page, with a rotating image banner
 * above the list. start() resets the shared paging state and launches the activity. onCreate
 * builds a WallLayout and, when the network is up, starts a WallDataLoader thread that calls
 * fetchAdList. Results come back through WallHandler messages, which append them to the static
 * recommendList and call populateBanner. The static fields instance, recommendList, pageNo and
 * isLoading are shared with the loader and the handler, and isLoading keeps at most one fetch
 * running at a time.
 */
package com.dranero.escore.recommendwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.scorewall.LoadingFooterView;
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

public class ShowWallRecommendActivity extends Activity {
    /**
     * Set in initViews. The loader thread and fetchAdList reach the handler through this field
     * rather than holding a reference of their own.
     */
    public static ShowWallRecommendActivity instance = null;
    /**
     * All ads shown so far, in page order. WallHandler appends each page to it and looks items up
     * here by id when their download state changes, and parseWallInfo scans it to drop repeats.
     */
    public static List recommendList = null;
    /**
     * Next page to request, starting at 1. WallHandler increments it after each page is shown, and
     * start() resets it.
     */
    static int pageNo = 1;
    /**
     * True from when a fetch starts until WallHandler handles its result or an error. Both
     * checkNetworkAndLoad and message 7 check it, so a second fetch is not started while one is
     * running.
     */
    public static boolean isLoading = false;
    WallLayout wallLayout;
    LoadingFooterView loadingView;
    WallAdapter adapter = null;
    /**
     * The page returned by the latest fetchAdList call. It is written on the loader thread and
     * drained into recommendList on the UI thread by message 4.
     */
    List pendingList = null;
    /**
     * Built by initAnimations as parallel lists: index i of inAnimations is paired with index i of
     * outAnimations whenever the banner flips.
     */
    List inAnimations;
    List outAnimations;
    private Thread dataThread;
    private Thread scrollThread;
    /**
     * Position in the animation lists for the next banner flip. It is reset whenever the banner is
     * rebuilt.
     */
    int animIndex = 0;
    boolean scrolling;
    /**
     * Keeps start() from launching a second copy until onDestroy clears it.
     */
    private static boolean launched = false;
    
    /**
     * Created as a field initializer when the activity is constructed, so the handler is bound to
     * the UI thread's looper. Worker threads post their results here.
     */
    public Handler handler = new WallHandler(this);

    /**
     * Fades a banner view from transparent to opaque over 2.5 seconds. The context argument is not
     * used.
     */
    private AnimationSet createFadeIn(Context context) {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);	//0-1
        alphaIn.setDuration(2500L);
        set.addAnimation(alphaIn);
        return set;
    }

    private void initViews() {
        // Must be set before the loader starts, because WallDataLoader passes instance to
        // fetchAdList and posts to instance.handler.
        instance = this;
        loadingView = new LoadingFooterView(this);
        recommendList = new LinkedList();
        pendingList = new LinkedList();
        // The footer is layered over the list inside the frame layout. WallHandler removes it once
        // a page or an error arrives.
        wallLayout.contentFrame.addView(loadingView);
    }

    private AnimationSet createFadeOut(Context context) {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);	//1-0
        alphaOut.setDuration(2500L);
        animSet.addAnimation(alphaOut);
        return animSet;
    }
    
    /**
     * With no network, the activity shows a toast and finishes at once. Otherwise the loading
     * footer is raised above the list, and a fetch starts unless one is already in flight.
     */
    private void checkNetworkAndLoad() {
    	if (!AppConfig.isNetworkAvailable(this)) {
    		Toast.makeText(this, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG).show();
    		this.finish();
    	} else {
	        loadingView.bringToFront();
	        if (!isLoading) {
	            isLoading = true;
	            startDataThread();
	        }
    	}
    }
    
    /**
     * Nudges the incoming view from 1dp below into place over 2.5 seconds.
     */
    private AnimationSet createSlideIn(Context context) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animIn = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
         				Animation.ABSOLUTE, AppConfig.dipToPx(context, 1.0f), Animation.ABSOLUTE, 0.0f);  				
        animIn.setDuration(2500L);
        animSet.addAnimation(animIn);
        return animSet;
    }


    /**
     * Each call starts a new thread for the next page. Callers guard it with isLoading, and
     * onDestroy interrupts the latest thread.
     */
    final  void startDataThread() {
        dataThread = new Thread( new WallDataLoader(this));
        dataThread.start();
    }

    /**
     * Moves the outgoing view up by 1dp, mirroring createSlideIn.
     */
    private AnimationSet createSlideOut(Context context) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -AppConfig.dipToPx(context, 1.0f));
        animOut.setDuration(2500L);
        animSet.addAnimation(animOut);
        return animSet;
    }

    /**
     * Rebuilds the banner from SdkConfig.bannerItems, which fetchAdList replaces on every page.
     * Message 4 calls this before incrementing pageNo, so the pageNo == 1 test is true only on the
     * first load, and the banner's first child is removed just that once.
     */
    final void populateBanner() {
        if (pageNo == 1)
            wallLayout.bannerView.removeViewAt(0);
        // Any running rotation thread is stopped before the views change. The flag is cleared
        // first and is set again only if a new rotation starts below.
        animIndex = 0;
        scrolling = false;
        if (scrollThread != null && scrollThread.isAlive())
            scrollThread.interrupt();
        scrollThread = null;
        // Fresh animation objects are created on every rebuild.
        initAnimations(getApplicationContext());
        
        for (int index = 0; index < SdkConfig.bannerItems.size(); index++) {
        	AdItem wallItem = (AdItem)SdkConfig.bannerItems.get(index);
        	ImageView imageView = new ImageView(this);
        	// Each image is stretched to the full screen width and 126dp high.
        	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(SdkConfig.screenWidth, AppConfig.dipToPx(this, 126F));
        	
        	imageView.setLayoutParams(param);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	imageView.setImageDrawable(ImageCache.getDrawable(instance, wallItem.adImageUrl, null));
        	imageView.setOnClickListener(new WallItemClickListener(this, wallItem));
        	wallLayout.bannerView.addView(imageView);
        }
        
        // Trims older children from the front once more than five are present. For example, with 8
        // children, 8 - 6 = 2 views are removed, leaving the 6 newest.
        if (wallLayout.bannerView.getChildCount() > 5)
            wallLayout.bannerView.removeViews(0, wallLayout.bannerView.getChildCount() - 6);

        // Rotate the banners only when there is more than one
        if (SdkConfig.bannerItems.size() > 1) {
            scrolling = true;
            scrollThread = new Thread(new WallScrollRunnable(this));
            scrollThread.start();
        }
    }

    /**
     * Both lists are filled in the same order, so each in-animation is paired with its matching
     * out-animation: fade, vertical slide, horizontal slide, zoom.
     */
    private void initAnimations(Context context) {
        inAnimations = new ArrayList();
        inAnimations.add(createFadeIn(context));
        inAnimations.add(createSlideIn(context));
        inAnimations.add(createSlideInFromRight(context));
        inAnimations.add(createZoomIn(context));
        outAnimations = new ArrayList();
        outAnimations.add(createFadeOut(context));
        outAnimations.add(createSlideOut(context));
        outAnimations.add(createSlideOutToLeft(context));
        outAnimations.add(createZoomOut(context));
    }

    /**
     * Slides the incoming view in from one screen width to the right.
     */
    private AnimationSet createSlideInFromRight(Context context)
    {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animIn = new TranslateAnimation(Animation.ABSOLUTE, SdkConfig.screenWidth,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        animIn.setDuration(2500L);
        animSet.addAnimation(animIn);
        return animSet;
    }

    /**
     * Slides the outgoing view one screen width to the left, off the screen.
     */
    private AnimationSet createSlideOutToLeft(Context context)
    {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -SdkConfig.screenWidth, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        animOut.setDuration(2500L);
        animSet.addAnimation(animOut);
        return animSet;
    }

    /**
     * Combines a fade-in with a shrink from double size down to normal size, both over 2.5
     * seconds.
     */
    private AnimationSet createZoomIn(Context context) {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);	//0-1
        alphaAnimation.setDuration(2500L);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                Animation.ABSOLUTE, 0.5f, Animation.ABSOLUTE, 0.5f);
        scaleAnimation.setDuration(2500L);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        return animSet;
    }

    /**
     * Fades the outgoing view while shrinking it to nothing toward its top-left corner, because
     * the pivot is 0,0 relative to the view itself.
     */
    private AnimationSet createZoomOut(Context context) {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);	//1-0
        alphaAnimation.setDuration(2500L);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(2500L);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        return animSet;
    }

    /**
     * The no-title feature must be requested before setContentView. Any failure while building the
     * layout or starting the load is only logged, and the activity stays open.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getIntent();
        try {
            wallLayout = new WallLayout(this, 1);
            wallLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            setContentView(wallLayout);
            initViews();
            checkNetworkAndLoad();
        } catch (Exception exception) {
            Logger2.debug("[ERR]", (new StringBuilder("onCreate: ")).append(exception).toString());
        }
    }

    @Override
    protected void onDestroy() {
    	// Stops the fetch and banner threads and clears launched so start() can open the wall
    	// again. It also drops the layout references; WallHandler checks wallLayout for null
    	// before touching views in its error cases.
    	if (dataThread != null && dataThread.isAlive()) {
    		dataThread.interrupt();
    	}
        scrolling = false;
        if (scrollThread != null && scrollThread.isAlive())
            scrollThread.interrupt();
        launched = false;
        wallLayout.listView = null;
        wallLayout.gridView = null;
        wallLayout = null;
        super.onDestroy();
    }

    /**
     * Opens the wall at most once until it is destroyed. It resets paging so the next fetch asks
     * for page 1, and zeroing resultSize makes fetchAdList record the server totals again.
     * FLAG_ACTIVITY_NEW_TASK lets the caller be a non-activity context.
     */
    public static void start(Context context, int pageType) {
        if (!launched) {
            launched = true;
            isLoading = false;
            pageNo = 1;
            SdkConfig.resultSize = 0;
            SdkConfig.pageCount = 0;
            Intent intent = new Intent(context, com.dranero.escore.recommendwall.ShowWallRecommendActivity.class);
            intent.putExtra("page_type", pageType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds an AdItem from one adList entry. Every key read here, including the nested general
     * object, must be present. Any JSON exception makes the method return null, and fetchAdList
     * then skips that entry.
     */
    private AdItem  parseWallInfo(JSONObject jsonObject, int pageType)
    {
        AdItem adItem = null;
        try {
            adItem = new AdItem();
            adItem.id = jsonObject.getInt("id");
            adItem.advId = jsonObject.getInt("adv_id");
            adItem.resourceSize = jsonObject.getInt("resourceSize");
            adItem.title = jsonObject.getString("title");
            adItem.resourceUrl = jsonObject.getString("resourceUrl");
            adItem.fileName = jsonObject.getString("fileName");
            adItem.packageName = jsonObject.getString("packageName");
            adItem.pageType = jsonObject.getInt("page_type");
            adItem.interval = jsonObject.getInt("interval");
            adItem.adImageUrl = jsonObject.getString("adimage_url");
            adItem.adImageWidth = jsonObject.getInt("adimage_width");
            adItem.adImageHeight = jsonObject.getInt("adimage_height");
            adItem.adUrl = jsonObject.getString("ad_url");
            adItem.adType = jsonObject.getInt("ad_type");
            JSONObject jsonObject1 = jsonObject.getJSONObject("general");
            adItem.general = new ResourceInfo()	;
            adItem.general.iconUrl = jsonObject1.getString("wall_icon_Url");
            adItem.general.title = jsonObject1.getString("wall_left_first");
            adItem.general.description = jsonObject1.getString("wall_left_second");
            adItem.general.leftThird = jsonObject1.getString("wall_left_third");
            adItem.general.points = jsonObject1.getString("wall_right");
            adItem.general.desc = jsonObject1.getString("wall_desc");
            if (pageType == 0 || pageType == 1 || pageType == 2) {
                // Skip ads already shown on earlier pages
                if (pageType == 1) {
                    // A linear scan by id over everything shown so far. A repeat returns null and
                    // also lowers the expected result total by one.
                    boolean adRedundant = false;
                    for (Iterator iterator = recommendList.iterator(); iterator.hasNext();) {
                        AdItem wallItem = (AdItem)iterator.next();
                        if (adItem.id.equals(wallItem.id)) {
                            adRedundant = true;
                            break;
                        }
                    }
                    if (adRedundant) {
                    	SdkConfig.resultSize--;
                    	adItem = null;
                    }
                }
            }
        } catch (Exception exception) {
            Logger2.debug("[ERR]", (new StringBuilder("json2WallInfo: ")).append(exception).toString());
            adItem = null;
        }
        return adItem;
    }

    /**
     * Runs on the loader thread. It posts form parameters for one page of 10 ads and returns the
     * parsed items. It returns null when there is no network, no response, a server error or a
     * parse failure. On success it also replaces SdkConfig.bannerItems. On failure for page type 1
     * it posts message 5 or 6 to the handler itself, so the loader only has to report success.
     */
    final List fetchAdList(Context context, int pageNo, int pageType, int imageType) {
        if (!AppConfig.isNetworkAvailable(context))
            return null;
        String params = "sid=" + SdkConfig.sessionId;
        params = params + "&uuid=" + SdkConfig.uuid;
        params = params + "&pageNo=" + pageNo;
        params = params + "&pageSize=" + 10;
        params = params + "&page_type=" + pageType;
        params = params + "&image_type=" + imageType;
        byte[] result;
        List adItems;
        result = HttpClient2.post(context, "http://sdk.adservice.example/EScore_Service/visit/page_adlistE.do", params);
        if (result == null)
            return null;
        try {
            JSONObject jsonObject = JsonParser.parseJson(result);
            Logger2.debug("[SDK]", (new StringBuilder("adListFromServer returnJson: ")).append(jsonObject.toString()).toString());
            String status = jsonObject.getString("status");
            JSONObject dataJson = jsonObject.getJSONObject("data");
            if (dataJson != null)
                if (status.equalsIgnoreCase("ok")) {
                    adItems = new ArrayList();
                    List pendingAds = new ArrayList();
                    if (pageType == 0 || pageType == 1 || pageType == 2) {
                        JSONObject wallPageJson = dataJson.getJSONObject("wallPage");
                        // resultSize is zero only until the first page after start() is read. The
                        // server totals and the badge count are therefore taken from that first
                        // response.
                        if (SdkConfig.resultSize == 0) {
                        	SdkConfig.resultSize = wallPageJson.getInt("resultSize");
                        	SdkConfig.pageCount = wallPageJson.getInt("pageCount");
                        	SdkConfig.badgeCount = SdkConfig.resultSize;
                        }
                    }
                    JSONArray jsonArray = dataJson.getJSONArray("adList");
                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        int i = 0;
                        // Walks every entry by index. Entries that fail to parse or repeat earlier
                        // ones come back null and are left out.
                        do {
                            if (i >= jsonArray.length())
                                break;
                            AdItem adItem = parseWallInfo(jsonArray.getJSONObject(i), pageType);
                            if (adItem != null) {
                                // An installed package gives the item state 3, the same state
                                // WallHandler sets on message 3. Otherwise, an item still at state
                                // 0 takes the state of any download task for its id in
                                // AdCache.taskMap, which is keyed by the id as a string.
                                if (PackageUtils.isPackageInstalled(context, adItem.packageName))
                                    adItem.state = 3;
                                if (adItem.state == 0) {
                                    DownloadThread downloadThread = (DownloadThread)AdCache.taskMap.get(String.valueOf(adItem.id));
                                    if (downloadThread != null)
                                        adItem.state = downloadThread.task.state;
                                }
                                // Only items with a non-blank image URL for which
                                // ImageCache.getDrawable returns a drawable join the banner list.
                                // Every parsed item goes into the returned page.
                                if ((pageType == 0 || pageType == 1 || pageType == 2) && adItem.adImageUrl != null && !adItem.adImageUrl.trim().equals("") && ImageCache.getDrawable(context, adItem.adImageUrl, null) != null)
                                    pendingAds.add(adItem);
                                adItems.add(adItem);
                            }
                            i++;
                        } while (true);
                        if ((pageType == 0 || pageType == 1 || pageType == 2) && !SdkConfig.primaryDrawablesLoaded) {
                            SdkConfig.drawables.putAll(DrawableLoader.getPrimaryDrawables(context));
                        }
                        // The banner list then holds only this page's candidates, replacing any
                        // earlier ones.
                        SdkConfig.bannerItems = pendingAds;
                        return adItems;
                    }
               
                } else if (status.equalsIgnoreCase("error")) {
                    String errorCode = dataJson.getString("code");
                    String errorMessage = dataJson.getString("message");
                    if (pageType == 0 || pageType == 1 || pageType == 2) {
                        // Error codes starting with 1 post message 6, which shows the text and
                        // keeps the wall open. Other codes, except 5002, post message 5, which
                        // also closes the wall. Code 5002 posts nothing.
                        if (errorCode != null && errorCode.substring(0, 1).equals("1")) {
                            if (pageType == 1 && instance != null) {
                                Message message = Message.obtain();
                                message.what = 6;
                                Bundle bundle = new Bundle();
                                bundle.putString("message", errorMessage);
                                message.setData(bundle);
                                instance.handler.sendMessage(message);
                            }
                        } else if ((errorCode == null || !errorCode.equals("5002")) && pageType == 1 && instance != null) {
                            Message message = Message.obtain();
                            message.what = 5;
                            Bundle bundle = new Bundle();
                            bundle.putString("message", errorMessage);
                            message.setData(bundle);
                            instance.handler.sendMessage(message);
                        }
                    }
                    return null;
                }
        } catch (Exception exception) {
            Logger2.debug("[ERR]", (new StringBuilder("adListFromServer: ")).append(exception).toString());
        }
        // Reached after an exception, after an ok status with an empty adList, or after a status
        // that is neither ok nor error. For page type 1 with a live instance, it posts message 5
        // with the network error text, which closes the wall.
        if ((pageType == 0 || pageType == 1 || pageType == 2) && pageType == 1 && instance != null) {
            Message message = Message.obtain();
            message.what = 5;
            Bundle bundle = new Bundle();
            bundle.putString("message", SdkConfig.texts.networkErrorText);
            message.setData(bundle);
            instance.handler.sendMessage(message);
        }
        return null;
  	
    }

}
