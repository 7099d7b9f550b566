/*
 * Runs a sign-in flow in an embedded WebView. onCreate reads the launch extras, registers this
 * activity for events and results, stores a canceled result, and sets configuration cookies. It
 * then wires the WebView, and onPostCreate loads either the given URL or one requested from
 * ApiClient. The page reports back through the "wigame" JavaScript bridge. A "/doneauth" call
 * either returns RESULT_OK for the current user or starts a login, and a later successful type-6
 * event lets a type-19 result complete it. onDestroy unregisters the listeners and resets the
 * padding cookie.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResultListener;

import java.lang.reflect.Method;

public class OAuth extends Activity implements View.OnClickListener, ResultListener,
    EventListener {
  /**
   * Carries tag, action and params back to the caller; it is set as a canceled result up front, so
   * any exit without success reports RESULT_CANCELED.
   */
  private Intent resultIntent;
  private String tag;
  private String action;
  private String params;
  private String type;
  private String url;
  private WebView webView;
  private boolean loginMode;
  /**
   * Set only on the first back key-down, so a back key-up without a matching down here does not
   * close the screen.
   */
  private boolean backPressed;
  private String userId;
  private boolean promptBinding;
  private boolean fromUseAnotherAccount;
  private long pendingEventId;
  /**
   * Set by a successful type-6 event; type-19 results are ignored until then.
   */
  private boolean authorized;

  View progressPanel;
  ViewGroup mainPanel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(WiGame.screenOrientation);
    
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout is resolved by name at runtime rather than through a generated R constant.
    setContentView(ResourceIds.getLayoutId("wy_view_embed_browser"));

    initSession();
    setupWebView();
  }

  @Override
  protected void onDestroy() {
    EventManager.getInstance().removeListener((EventListener) this);
    EventManager.getInstance().removeListener((ResultListener) this);

    // Undoes the nopadding=true cookie set in initSession so other pages using the same domain get
    // the default.
    CookieManager.getInstance().setCookie("http://sdk.example",
        "wigame_config_nopadding=false;domain=sdk.example");
    // Clients are detached and the view removed from its parent before destroy, so no callback
    // reaches this finishing activity.
    webView.stopLoading();
    webView.setWebViewClient(null);
    webView.setWebChromeClient(null);
    mainPanel.removeView(webView);
    webView.destroy();

    super.onDestroy();
  }

  private void initSession() {
    Intent intent = getIntent();
    type = intent.getStringExtra("type");
    promptBinding = intent.getBooleanExtra("prompt_binding", false);
    fromUseAnotherAccount = intent.getBooleanExtra("from_use_another_account",
        false);
    loginMode = intent.getBooleanExtra("login", false);
    url = intent.getStringExtra("url");
    action = intent.getStringExtra("action");
    // Defaults keep the result extras non-null: an empty action and an empty JSON object for
    // params.
    if (action == null) {
      action = "";
    }
    tag = intent.getStringExtra("tag");
    params = intent.getStringExtra("params");
    if (params == null) {
      params = "{}";
    }

    // The casts pick the matching addListener overload, since this class implements both listener
    // types.
    EventManager.getInstance().addListener((EventListener) this);
    EventManager.getInstance().addListener((ResultListener) this);

    resultIntent = new Intent();
    resultIntent.putExtra("tag", tag);
    resultIntent.putExtra("action", action);
    resultIntent.putExtra("params", params);
    setResult(RESULT_CANCELED, resultIntent);

    CookieManager cm = CookieManager.getInstance();
    cm.setCookie("http://sdk.example",
        "wigame_config_apiserver=/wiapi;domain=sdk.example");
    cm.setCookie("http://sdk.example",
        "wigame_config_platform=android;domain=sdk.example");
    cm.setCookie("http://sdk.example",
        "wigame_config_system=android 1.5;domain=sdk.example");
    cm.setCookie("http://sdk.example",
        "wigame_config_shell=wigame_android;domain=sdk.example");
    cm.setCookie("http://sdk.example",
        "wigame_config_nopadding=true;domain=sdk.example");
    cm.setCookie("http://sdk.example",
        String.format("wigame_config_channel=%s;domain=sdk.example", WiGame.getChannel()));
    // Flags high density at 240 dpi or more: for example, 320 gives 2 and 160 gives 1.
    cm.setCookie("http://sdk.example", String.format(
        "wigame_config_hidpi=%d;domain=sdk.example", WiGame
            .getDensityDpi() >= 240 ? 2
                : 1));
    cm.setCookie("http://sdk.example", String.format(
        "wigame_config_dpi=%d;domain=sdk.example", WiGame
            .getDensityDpi()));
    // %f prints six decimals using the default locale.
    cm.setCookie("http://sdk.example",
        String.format("wigame_config_location=%f,%f;domain=%s", WiGame.getLatitude(),
            WiGame.getLongitude(), "sdk.example"));
    cm.setCookie("http://sdk.example",
        String.format("wigame_config_model=%s;domain=%s", WiGame.getDeviceModel(),
            "sdk.example"));
    ajax(null, null, null, null);
  }

  private void setupWebView() {
    progressPanel = findViewById(ResourceIds.getViewId("wy_ll_progress_panel"));
    mainPanel = (ViewGroup) findViewById(ResourceIds.getViewId("wy_ll_main_panel"));

    Button closeBtn = (Button) findViewById(ResourceIds.getViewId("wy_b_close"));
    closeBtn.setOnClickListener(this);
    Button backBtn = (Button) findViewById(ResourceIds.getViewId("wy_b_back"));
    backBtn.setVisibility(View.INVISIBLE);

    webView = (WebView) findViewById(ResourceIds.getViewId("wy_webview"));
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setMapTrackballToArrowKeys(false);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // DOM storage is enabled through reflection on SDK levels above 6; any failure is swallowed
    // and the page runs without it.
    if (Build.VERSION.SDK_INT > 6) {
      try {
        Method m = webSettings.getClass().getMethod("setDomStorageEnabled",
            boolean.class);
        if (m != null) {
          m.invoke(webSettings, true);
        }
      } catch (Throwable e) {
        // ignore
      }
    }

    webView.setWebViewClient(new BrowserViewClient(this));
    webView.setWebChromeClient(new BrowserChromeClient(this));
    // Exposes this activity to page scripts as "wigame"; only the annotated ajax method is
    // callable from them.
    webView.addJavascriptInterface(this, "wigame");
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindow().getDecorView()
          .getWindowToken(), 0);
    }
  }

  /**
   * Returns to the use-another-account screen with the same extras when this flow was started from
   * it, then hides the keyboard and closes.
   */
  final void finishAuth() {
    if (fromUseAnotherAccount) {
      Intent i = new Intent(this, UseAnotherAccount.class);
      i.putExtras(getIntent());
      startActivity(i);
    }

    hideKeyboard();
    finish();
  }

  @Override
  public void onResult(Event e) {
    switch (e.type) {
      // After authorization, opens AccountRetrieval with process_pending when binding was
      // requested and the account is not bound; otherwise completes login. Either way, this screen
      // closes.
      case 19: {
        if (authorized) {
          if (promptBinding && !WiGame.getMyInfo().isBound()) {
            Intent intent = new Intent(this, AccountRetrieval.class);
            intent.putExtra("process_pending", true);
            startActivity(intent);
          } else {
            WiGame.finishLogin();
          }
          finish();
        }
        break;
      }
      case 96: {
        // Stops type-96 events whose request id matches pendingEventId from reaching other
        // listeners.
        if (pendingEventId == e.requestId) {
          e.propagating = false;
        }
        break;
      }
    }
  }

  @JavascriptInterface
  public void ajax(String action, String tag, String params, String files) {
    if (action == null) {
      return;
    }
    // params is a query string split into key/value pairs with URL-decoded values. For example,
    // "user_id=42&x" gives p = [user_id, 42, x, ""] and userId = "42". When params is empty,
    // userId keeps its earlier value.
    if ("/doneauth".equals(action)) {
      String[] s = params.split("&");
      String[] p;
      if (TextUtils.isEmpty(params)) {
        p = null;
      } else {
        p = new String[s.length * 2];
      }
      if (p != null) {
        int i = 0;
        for (String kvs : s) {
          String[] kv = kvs.split("=");
          p[i++] = kv[0];
          if (kv.length == 1) {
            p[i++] = "";
          } else {
            p[i++] = ScreenshotBitmaps.urlDecode(kv[1]);
            if ("user_id".equals(kv[0])) {
              userId = p[i - 1];
            }
          }
        }
      }

      // Bridge calls arrive off the UI thread, so UI work is posted with runOnUiThread.
      runOnUiThread(new DoneAuthTask(this));
      // If the authorized id matches the current user, the flow ends with success. Otherwise a
      // login for that id starts, and the type-6 and type-19 handlers finish the flow.
      if (TextUtils.equals(WiGame.getMyId(), userId)) {
        setResult(RESULT_OK, resultIntent);
        finish();
      } else {
        ApiClient.login(userId);
      }
    } else if ("/autherror".equals(action)) {
      if (fromUseAnotherAccount) {
        Intent i = new Intent(this, UseAnotherAccount.class);
        i.putExtras(getIntent());
        startActivity(i);
      }
      finish();
    }
  }

  @Override
  public void onEvent(Event e) {
    switch (e.type) {
      // A failed type-6 event shows the error on the UI thread, and a successful one marks this
      // screen authorized. In both cases the event is not passed on.
      case 6: {
        if (e.failed) {
          runOnUiThread(new AuthErrorTask(this, e));
        } else {
          authorized = true;
        }
        e.propagating = false;
        break;
      }
      // A successful type-98 event carries a URL string, which is loaded on the UI thread. The
      // event keeps propagating.
      case 98: {
        if (e.failed) {
          runOnUiThread(new AuthErrorTask(this, e));
        } else {
          runOnUiThread(() -> webView.loadUrl((String) e.data));
        }
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();

    if (viewId == ResourceIds.getViewId("wy_b_close")) {
      finishAuth();
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Shows the progress panel and disables the main panel's views while the first page is being
    // fetched.
    progressPanel.setVisibility(View.VISIBLE);
    ScreenshotBitmaps.disableViews(mainPanel);

    // With no URL supplied, one is requested for the given type, passing loginMode as the flag.
    if (TextUtils.isEmpty(url)) {
      if (loginMode) {
        ApiClient.requestOAuthUrl(type, true);
      } else {
        ApiClient.requestOAuthUrl(type, false);
      }
    } else {
      webView.loadUrl(url);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first key-down is consumed, so auto-repeats fall through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      backPressed = true;
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Closing happens on key-up, and only after this screen saw the matching key-down.
    if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
      backPressed = false;
      finishAuth();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

}
