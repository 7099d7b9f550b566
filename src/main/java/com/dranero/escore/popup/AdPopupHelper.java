/*
 * Fetches a page of ad items from a server, turns each JSON entry into an AdItem with an install
 * or download state, and builds the view for a floating popup ad. fetchAdList posts the session
 * id, uuid and paging parameters, then parses the JSON reply. For page types 0, 1 and 2 it also
 * records total counts in SdkConfig and keeps the items whose ad images load as banner items.
 * showPopupAsync hands the work to a FetchPopupTask on a new thread. buildPopupView assembles an
 * image with a close button and writes the static mask and toggleButton fields, so each build
 * replaces the previous ones.
 */
package com.dranero.escore.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPopupHelper {

    /**
     * Overwritten by each buildPopupView with a fresh mask sized to the ad image.
     */
    static ImageView mask;
    /**
     * Replaced on every buildPopupView; it starts hidden (GONE), and a click opens the ad through
     * AdPopupClickListener.
     */
    static Button toggleButton;
    /**
     * Read only while building the popup, to choose the open or download button image; nothing in
     * this class assigns it, so here it keeps its initial false.
     */
    static Boolean installed = false;

    /**
     * Builds a semi-transparent dark overlay; width and height are in dp and are converted to
     * pixels with AppConfig.dipToPx.
     */
    private static ImageView createMaskView(Context context, float width, float height) {
        ImageView mask = new ImageView(context);
        mask.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.dipToPx(context, width), AppConfig
                .dipToPx(context, height)));
        // 填充满
        mask.setScaleType(ImageView.ScaleType.FIT_XY);
        mask.setBackgroundColor(Color.rgb(59, 62, 71));
        // An alpha of 150 out of 255 leaves the overlay about 59% opaque.
        mask.getBackground().setAlpha(150);
        return mask;
    }

    /**
     * Every key read here is required: a missing or mistyped key throws, gets logged, and makes
     * the entry null, which fetchAdList skips.
     */
    private static AdItem parseAdInfo(JSONObject jsonObject, int pageType) {
        AdItem info = null;
        try {
            info = new AdItem();
            info.id = jsonObject.getInt("id");
            info.advId = jsonObject.getInt("adv_id");
            info.resourceSize = jsonObject.getInt("resourceSize");
            info.title = jsonObject.getString("title");
            info.resourceUrl = jsonObject.getString("resourceUrl");
            info.fileName = jsonObject.getString("fileName");
            info.packageName = jsonObject.getString("packageName");
            info.pageType = jsonObject.getInt("page_type");

            info.interval = jsonObject.getInt("interval");
            info.adImageUrl = jsonObject.getString("adimage_url");
            info.adImageWidth = jsonObject.getInt("adimage_width");
            info.adImageHeight = jsonObject.getInt("adimage_height");
            info.adUrl = jsonObject.getString("ad_url");
            info.adType = jsonObject.getInt("ad_type");

            // The nested "general" object holds the wall texts and icon; if it is absent, the
            // whole item becomes null.
            JSONObject generalObject = jsonObject.getJSONObject("general");
            info.general = new ResourceInfo();
            info.general.iconUrl = generalObject.getString("wall_icon_Url");
            info.general.title = generalObject.getString("wall_left_first");
            info.general.description = generalObject.getString("wall_left_second");
            info.general.leftThird = generalObject.getString("wall_left_third");
            info.general.points = generalObject.getString("wall_right");
            info.general.desc = generalObject.getString("wall_desc");

        } catch (Exception e) {
            Logger2.debug("[ERR]", "json2WallInfo: " + e);
            return null;
        }
        return info;
    }

    /** 向服务器请求应用分发列表 */
    public static List fetchAdList(Context context, int pageNo, int pageType, int imageType) {
        // With no network it returns null at once, without contacting the server, so callers must
        // treat null as "no list".
        if (!AppConfig.isNetworkAvailable(context)) {
            return null;
        }
        List<AdItem> tempArray = null;
        String posturl = "http://sdk.adservice.example/EScore_Service/visit/page_adlistE.do";
        StringBuilder param = new StringBuilder();
        param.append("sid=" + SdkConfig.sessionId);
        param.append("&uuid=" + SdkConfig.uuid);
        param.append("&pageNo=" + pageNo);
        // Each request asks for a fixed page of 10 items.
        param.append("&pageSize=10");
        param.append("&page_type=" + pageType);
        param.append("&image_type=" + imageType);

        byte[] data = HttpClient2.post(context, posturl, param.toString());

        // A null body means the post failed, and the method returns null.
        if (data == null) {
            return null;
        }

        try {
            JSONObject returnJson = JsonParser.parseJson(data);
            Logger2.debug("[SDK]", "adListFromServer returnJson: " + returnJson.toString());
            String status = returnJson.getString("status");
            JSONObject dataObject = returnJson.getJSONObject("data");
            if (dataObject == null) {
                return null;
            }

            // Only an "ok" status builds a list; any other status, including "error", ends in the
            // null return at the bottom.
            if (status.equalsIgnoreCase("ok")) {
                tempArray = new ArrayList<AdItem>();
                List<AdItem> primaryAdInfoArray = new ArrayList<AdItem>();

                // 获取总分页
                if (pageType == 0 || pageType == 1 || pageType == 2) {
                    JSONObject pageObject = dataObject.getJSONObject("wallPage");
                    // Totals are stored only while resultSize is still 0, so the first successful
                    // page sets resultSize and pageCount, and later pages leave them unchanged.
                    if (SdkConfig.resultSize == 0) {
                        SdkConfig.resultSize = pageObject.getInt("resultSize");
                        SdkConfig.pageCount = pageObject.getInt("pageCount");
                    }
                }

                JSONArray resultArray = dataObject.getJSONArray("adList");
                AdItem rawItem = null;

                // An empty adList gives null rather than an empty list.
                if (resultArray != null && resultArray.length() > 0) {

                    for (int i = 0; i < resultArray.length(); i++) {// 根据返回的json构造应用分发列表
                        rawItem = parseAdInfo(resultArray.getJSONObject(i), pageType);

                        if (rawItem != null) {
                            // Installed apps are marked state 3 whatever the server sent.
                            if (PackageUtils.isPackageInstalled(context, rawItem.packageName)) {
                                rawItem.state = 3;
                            }

                            // 未安装时沿用正在进行的下载任务的状态
                            if (rawItem.state == 0) {
                                DownloadThread task = (DownloadThread) AdCache.taskMap.get(String.valueOf(rawItem.id));
                                if (task != null) {
                                    rawItem.state = task.task.state;
                                }
                            }

                            if (pageType == 0 || pageType == 1 || pageType == 2) {
                                // 只保留广告图片能加载的广告项
                                if (rawItem.adImageUrl != null && !rawItem.adImageUrl.trim().equals("")) {
                                    Drawable drawable = ImageCache.getDrawable(context, rawItem.adImageUrl, null);
                                    if (drawable != null) {
                                        primaryAdInfoArray.add(rawItem);
                                    }
                                }
                            }
                            tempArray.add(rawItem);
                        }

                    }

                    if (pageType == 0 || pageType == 1 || pageType == 2) {
                        // Primary drawables are merged into SdkConfig.drawables while
                        // primaryDrawablesLoaded is false; this method never sets that flag.
                        if (!SdkConfig.primaryDrawablesLoaded) {
                            SdkConfig.drawables.putAll(DrawableLoader.getPrimaryDrawables(context));
                        }
                        // Replaces the banner list with this page's items that have loadable
                        // images, so a page with none leaves it empty.
                        SdkConfig.bannerItems = primaryAdInfoArray;
                    }

                    // rerurn the AdItems
                    return tempArray;
                }
            } else if (status.equalsIgnoreCase("error")) {
                // In the error branch the code and message are read, and the method still returns
                // null.
                String code = dataObject.getString("code");
                dataObject.getString("message");
                if ((pageType == 0 || pageType == 1 || pageType == 2) &&
                        ((code != null && code.substring(0, 1).equals("1")) || (code != null && code.equals("5002")) || pageType == 0)) {
                }
            }
        } catch (Exception e) {
            // Any JSON or parsing failure is logged and ends in a null result.
            Logger2.debug("[ERR]", "adListFromServer: " + e);
        }

        return null;
    }

    /**
     * 显示 悬浮广告 Popup
     *
     * @param context  上下文
     * @param view     父容器（用来弹出对话框）
     * @param adType   为 2 时请求图片类型 2，否则请求图片类型 3
     */
    public static void showPopupAsync(Context context, View view, int adType) {
        // Runs the fetch on a new background thread so the network call stays off the caller's
        // thread; the parent view goes to the task along with the context and adType.
        new Thread(new FetchPopupTask(context, adType, view)).start();
    }

    /**
     * Places the ad image, sized width×height dp and stretched to fit, with a 25 dp close button
     * at the top right, inside a transparent container within a full-size linear layout. It also
     * creates the 122×50 dp hidden toggleButton and a new mask, but neither is added to the layout
     * here.
     */
    static View buildPopupView(Context context, PopupWindow window, AdItem adInfo, Drawable drawable, int width, int height) {
        LinearLayout ad = new LinearLayout(context);
        ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout keep = new RelativeLayout(context);
        keep.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        keep.setBackgroundColor(Color.TRANSPARENT);

        Button close = new Button(context);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                AppConfig.dipToPx(context, 25), AppConfig.dipToPx(context, 25));
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.topMargin = AppConfig.dipToPx(context, 0);
        params1.rightMargin = AppConfig.dipToPx(context, 5);
        close.setLayoutParams(params1);
        // The close button takes its look only from the close.png background drawable; it has no
        // text.
        close.setBackgroundDrawable(ImageLoader.fetchDrawable("close.png"));

        toggleButton = new Button(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                AppConfig.dipToPx(context, 122), AppConfig.dipToPx(context, 50));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toggleButton.setLayoutParams(params2);
        toggleButton.setVisibility(View.GONE);
        if (installed) {
            toggleButton.setBackgroundDrawable(ImageLoader.fetchDrawable("openbutton.png"));
        } else {
            toggleButton.setBackgroundDrawable(ImageLoader.fetchDrawable("downbutton.png"));
        }


        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.dipToPx(context, width), AppConfig
                .dipToPx(context, height)));
        // 填充满
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);
        mask = createMaskView(context, width, height);

        // The image goes in at index 0 and the close button at index 1, so the button draws on top
        // of the image.
        keep.addView(imageView, 0);
        keep.addView(close, 1);

        ad.addView(keep);

        // Create listener
        toggleButton.setOnClickListener(new AdPopupClickListener(window, context, adInfo));
        close.setOnClickListener(new DismissClickListener(window));
        imageView.setOnClickListener(new AdImageClickListener(adInfo, context, keep));

        return ad;
    }
}
