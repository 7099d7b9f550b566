/*
 * Hosts a web charge page in a WebView, either a general one or one for a given item alias and
 * count. setup prepares the item from the intent and sets cookies that describe the client, and
 * onPostCreate loads the charges page. The activity is exposed to page script as "wigame", so the
 * page calls ajax() with pseudo-URLs that are handled locally (/purchase, /showinfo, /showerror,
 * /requireauth, /mironix); any other path goes to ApiClient.ajax. Answers come back as event type
 * 96 and are passed to the page's wigame_response function. When an alias is given, a handler
 * message every 5 seconds goes with event type 94 charge lists until the item appears. onDestroy
 * reports the item to WiGame's handler as OK or cancelled and then tears the WebView down.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.wiyun.game.model.json.ChargeItem;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChargeBuy extends Activity implements View.OnClickListener, EventListener {
    WebView webView;
    ViewGroup mainPanel;
    View progressPanel;
    /**
     * Set on the first back key down so that the matching release closes the page.
     */
    private boolean backPressed;
    /**
     * Set first thing in onDestroy; once true, ajax calls and events are ignored and no new
     * delayed message is scheduled.
     */
    private boolean closed;
    /**
     * Set by a /purchase call or by a matching item in event type 94; it guards PurchaseDoneTask
     * to one run and picks the result code reported in onDestroy.
     */
    private boolean purchased;
    /**
     * True when no "alias" extra is given: the general charges page loads, no delayed message is
     * scheduled, /purchase is ignored and onDestroy reports nothing.
     */
    private boolean aliasMissing;

    /**
     * One map reused by every parseQuery call; each call clears it first, so values never carry
     * over between requests.
     */
    private Map params;
    /**
     * Holds the callback names of requests sent with d equal to "true"; when a response empties
     * it, FinishPendingTask runs.
     */
    Map pendingRequests;
    ChargeItem item;

    private Handler handler;

    /**
     * Splits on '&' and then '=', keeping only pairs with exactly one '='; "msg=hi&x&a=b=c" gives
     * just {msg=hi}. Values are not decoded here, and callers unescape or URL-decode them
     * themselves.
     */
    private Map parseQuery(String query) {
        params.clear();
        String[] pairs = query.split("&");
        for (String param : pairs) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }

        return params;
    }

    private void setup() {
        params = new HashMap();
        pendingRequests = new HashMap();
        // Message 1 on this handler is posted with a 5000 ms delay from onPostCreate and after
        // each event type 94 while the page is open and nothing is bought.
        handler = new TimeoutHandler(this);

        EventManager.getInstance().addListener(this);

        Intent i = getIntent();
        item = new ChargeItem();
        item.setItemAlias(i.getStringExtra("alias"));
        // Quantity defaults to 1 when the caller omits it.
        item.setItemCount(i.getIntExtra("quantity", 1));
        item.setDlcId(i.getStringExtra("dlc_id"));
        aliasMissing = TextUtils.isEmpty(item.getItemAlias());

        // The cookies tell the page about the client. hidpi is 2 when densityDpi is 240 or more
        // and 1 otherwise, so 320 gives 2 and 160 gives 1. Location is written as two %f values.
        final CookieManager cm = CookieManager.getInstance();
        cm.setCookie("http://gamesdk.example", "wigame_config_apiserver=/wiapi;domain=gamesdk.example");
        cm.setCookie("http://gamesdk.example", "wigame_config_platform=android;domain=gamesdk.example");
        cm.setCookie("http://gamesdk.example", "wigame_config_system=android 1.5;domain=gamesdk.example");
        cm.setCookie("http://gamesdk.example", "wigame_config_shell=wigame_android;domain=gamesdk.example");
        cm.setCookie("http://gamesdk.example", "wigame_config_nopadding=true;domain=gamesdk.example");
        cm.setCookie("http://gamesdk.example", String.format("wigame_config_channel=%s;domain=gamesdk.example", WiGame.getChannel()));
        cm.setCookie("http://gamesdk.example", String.format("wigame_config_hidpi=%d;domain=gamesdk.example", WiGame.getDensityDpi() >= 240 ? 2 : 1));
        cm.setCookie("http://gamesdk.example", String.format("wigame_config_dpi=%d;domain=gamesdk.example", WiGame.getDensityDpi()));
        cm.setCookie("http://gamesdk.example", String.format("wigame_config_location=%f,%f;domain=%s", WiGame.getLatitude(), WiGame.getLongitude(), "gamesdk.example"));
        cm.setCookie("http://gamesdk.example", String.format("wigame_config_model=%s;domain=%s", WiGame.getDeviceModel(), "gamesdk.example"));

        ajax(null, null, null, null);
    }

    private void initWebView() {
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));

        ((Button) findViewById(ResourceIds.getId("wy_b_close"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_back"))).setOnClickListener(this);

        webView = (WebView) findViewById(ResourceIds.getId("wy_webview"));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Any failure in the reflective lookup or call is swallowed, and the page then loads
        // without DOM storage.
        if (Build.VERSION.SDK_INT > 6) {
            // DOM storage is not available on all API levels, so look it up at runtime
            try {
                Method setDomStorageMethod = ws.getClass().getMethod("setDomStorageEnabled", Boolean.TYPE);
                if (setDomStorageMethod != null)
                    setDomStorageMethod.invoke(ws, true);
            } catch (Throwable t) {
            }
        }
        webView.setWebViewClient(new BrowserViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        // Exposes this activity's @JavascriptInterface methods to page script as the global
        // "wigame"; on newer API levels only annotated methods are reachable.
        webView.addJavascriptInterface(this, "wigame");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard before finishing so it does not stay on screen over the activity
     * below.
     */
    final void closePage() {
        hideKeyboard();
        finish();
    }

    @JavascriptInterface
    public void ajax(String url, String method, String params, String cb) {
        if (url != null) {
            ajax(url, method, params, cb, "false");
        }
    }

    @JavascriptInterface
    public void ajax(String url, String method, String params, String cb, String d) {
        if (!closed && url != null) {
            if ("/purchase".equals(url)) {
                // Without an alias there is no item to complete, so /purchase is ignored.
                if (!aliasMissing) {
                    if (!purchased) {
                        runOnUiThread(new PurchaseDoneTask(this));
                    }
                    purchased = true;
                    parseQuery(params);
                    // The params argument is reused for the URL-decoded transaction_id, while
                    // this.params is the parsed map.
                    params = URLDecoder.decode((String) this.params.get("transaction_id"));
                    item.setTransactionBytes(ScreenshotBitmaps.encode(params));
                    item.setStatus(ResultCode.E_OK);
                    // Finishing here makes onDestroy report the item with E_OK.
                    finish();
                }
            } else if ("/showinfo".equals(url)) {
                // /showinfo and /showerror both show the unescaped "msg" value through
                // ShowMessageTask with the same flag.
                parseQuery(params);
                params = ScreenshotBitmaps.unescape((String) this.params.get("msg"));
                runOnUiThread(new ShowMessageTask(this, params, false));
            } else if ("/showerror".equals(url)) {
                parseQuery(params);
                params = ScreenshotBitmaps.unescape((String) this.params.get("msg"));
                runOnUiThread(new ShowMessageTask(this, params, false));
            } else if ("/requireauth".equals(url)) {
                parseQuery(params);
                // ra_url is removed from the map and unescaped, and the page navigates to it only
                // when it is non-empty.
                String authUrl = ScreenshotBitmaps.unescape((String) this.params.remove("ra_url"));
                if (!TextUtils.isEmpty(authUrl)) {
                    webView.loadUrl(authUrl);
                }
            } else if ("/mironix".equals(url)) {
                parseQuery(params);
                // Absent keys pass null through to startMironix.
                WiGame.startMironix((String) this.params.get("wicoins"), (String) this.params.get("button_id"), (String) this.params.get("app_sec"));
            } else {
                // Parsing differs from parseQuery: a key with no value is kept with "", values are
                // unescaped, and an "https" key sets the flag and is not forwarded. For example,
                // "https=true&q=x&flag" gives https true and {"q","x","flag",""}. In "a=b=c" only
                // "b" is kept as the value.
                boolean https = false;
                String[] arr = params.split("&");
                List postParams = new ArrayList();
                if (postParams != null) {
                    for (String s : arr) {
                        String[] keyValue = s.split("=");
                        if ("https".equalsIgnoreCase(keyValue[0])) {
                            if (keyValue.length > 1) {
                                https = Boolean.parseBoolean(keyValue[1]);
                            }
                            continue;
                        }
                        postParams.add(keyValue[0]);
                        if (keyValue.length == 1) {
                            postParams.add("");
                        } else {
                            postParams.add(ScreenshotBitmaps.unescape(keyValue[1]));
                        }
                    }
                }
                // The key/value list is flattened into one array, and cb is passed as the tag that
                // comes back with event type 96.
                ApiClient.ajax(url, method.toUpperCase(), cb, https, (String[]) postParams.toArray(new String[postParams.size()]));
                // Only an exact "true" tracks the callback, so that its answer can trigger
                // FinishPendingTask.
                if ("true".equals(d)) {
                    pendingRequests.put(cb, cb);
                }
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case 94:
                // Takes the first non-restore charge whose alias equals this item's and copies its
                // transaction bytes. This is skipped when the poll failed or when /purchase
                // already completed the item.
                if (!event.failed && !purchased) {
                    List charges = (List) event.data;
                    for (Iterator i = charges.iterator(); i.hasNext(); ) {
                        ChargeItem element = (ChargeItem) i.next();
                        if (!element.isRestore() && TextUtils.equals(element.getItemAlias(), item.getItemAlias())) {
                            purchased = true;
                            runOnUiThread(new PurchaseDoneTask(this));
                            item.setTransactionBytes(element.getTransactionBytes());
                            break;
                        }
                    }
                }
                // Keep polling until the purchased item shows up
                if (!closed && !purchased) {
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
                return;
            case 96:
                // Builds javascript:wigame_response('tag',status,payload). On success, data
                // starting with '{' or '[' is appended raw as a script literal; anything else is
                // unescaped and quoted as a string.
                if (!closed) {
                    StringBuffer arg = new StringBuffer();
                    arg.append("javascript:wigame_response(").
                            append('\'').
                            append(event.tag).
                            append("',").
                            append(event.status).
                            append(',');
                    String value = (String) event.data;
                    if (!event.failed && (value.startsWith("{") || value.startsWith("["))) {
                        arg.append(value);
                    } else {
                        value = ScreenshotBitmaps.unescape((String) event.data);
                        // Backslashes are doubled before quotes are escaped, so the backslashes
                        // added for quotes are not doubled again; it's becomes 'it\'s'.
                        value = value.replace("\\", "\\\\");
                        value = value.replace("'", "\\'");
                        arg.append('\'').append(value).append('\'');
                    }
                    arg.append(")");
                    // A status of 300 or more also shows the raw response text to the player, but
                    // the page still gets its callback.
                    if (event.status >= 300) {
                        runOnUiThread(new ShowMessageTask(this, (String) event.data, false));
                    }
                    runOnUiThread(new EvalScriptTask(this, arg));
                    // Removing an untracked tag changes nothing, but an empty map after any
                    // response still runs FinishPendingTask.
                    pendingRequests.remove(event.tag);
                    if (pendingRequests.isEmpty()) {
                        runOnUiThread(new FinishPendingTask(this));
                    }
                }
                return;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.getId("wy_b_close")) {
            closePage();
        } else if (id == ResourceIds.getId("wy_b_back")) {
            // The in-page back button only walks the WebView history and does nothing at its
            // start; the hardware back key instead closes the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceIds.getLayout("wy_view_embed_browser"));
        // setup comes before initWebView; the page URL is loaded later in onPostCreate, once the
        // view and its clients are in place.
        setup();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so that script calls or events arriving during teardown are
        // ignored.
        closed = true;
        // The item goes to WiGame's handler as the message object, with code 1011 and E_OK when
        // purchased, or 10111 and E_CANCELLED otherwise.
        if (!aliasMissing) {
            if (purchased) {
                item.setStatus(ResultCode.E_OK);
                final Message msg = WiGame.getHandler().obtainMessage(1011, item);
                WiGame.getHandler().sendMessage(msg);
            } else {
                item.setStatus(ResultCode.E_CANCELLED);
                final Message msg = WiGame.getHandler().obtainMessage(10111, item);
                WiGame.getHandler().sendMessage(msg);
            }
        }
        EventManager.getInstance().removeListener(this);
        final CookieManager cm = CookieManager.getInstance();
        // Turns off the nopadding cookie that setup turned on.
        cm.setCookie("http://gamesdk.example", "wigame_config_nopadding=false;domain=gamesdk.example");
        // Loading is stopped and the clients are detached before the view is removed and
        // destroyed, so no callback reaches this finished activity.
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        mainPanel.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The first back press is always consumed here, and the release in onKeyUp closes the page
        // without going back in the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = true;
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            backPressed = false;
            finish();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The UI is locked before the first load starts.
        progressPanel.setVisibility(View.VISIBLE);
        ScreenshotBitmaps.disableViews(mainPanel);
        // The charges page URL is built from ApiClient's host and API path; an alias "gem" with
        // count 3 adds "?item_alias=gem&item_count=3".
        if (aliasMissing) {
            webView.loadUrl("http://" + ApiClient.getHost() + ApiClient.getApiPath() + "charges");
        } else {
            webView.loadUrl(String.format("http://" + ApiClient.getHost() + ApiClient.getApiPath() + "charges?item_alias=%s&item_count=%d", item.getItemAlias(), item.getItemCount()));
        }
        if (!aliasMissing) {
            // Starts the 5-second delayed messages only when an item was requested.
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
}
