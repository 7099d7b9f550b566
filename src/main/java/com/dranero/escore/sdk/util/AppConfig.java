/*
 * Reads the app's manifest meta-data and the default display's metrics into static fields of
 * SdkConfig and of this class. It also offers small helpers for pixel conversion, network
 * availability and fixed SDK names. initDisplayMetrics loads the meta-data first, then fills
 * screen size and density. It must run before dipToPx, which reads density and returns 0 for every
 * non-negative input while density is still 0.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;

public class AppConfig {

  /**
   * Set by initDisplayMetrics from the display; stays 0 until then.
   */
  public static float density = 0f;

  public static float scaledDensity = 0;

  public static int dipToPx(final Context context, final float dip) {

    // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: density 1.5
    // and dip 10 give (int) 15.5 = 15; density 2.0 and dip 3.3 give (int) 7.1 = 7.
    return (int) (density * dip + 0.5f);
  }

  public static void initDisplayMetrics(final Context context) {

    loadMetaData(context);

    DisplayMetrics dm = new DisplayMetrics();

    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getMetrics(dm);

    SdkConfig.screenWidth = Math.round(dm.widthPixels);
    SdkConfig.screenHeight = Math.round(dm.heightPixels);

    density = dm.density;
    scaledDensity = dm.scaledDensity;

  }

  public static void loadMetaData(final Context context) {

    try {
      ApplicationInfo appInfo =
          context.getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

      Bundle bundle = appInfo.metaData;

      if (bundle != null) {
        // Keys are read in this order; a missing key makes get return null and toString throw
        // NullPointerException, caught below, so fields before it are set and the rest keep their
        // previous values.
        SdkConfig.appId = bundle.get("YJF_APP_ID").toString();
        SdkConfig.appKey = bundle.get("YJF_APP_KEY").toString();
        SdkConfig.devId = bundle.get("YJF_DEV_ID").toString();
        SdkConfig.appChannel = bundle.get("YJF_APP_CHANNEL").toString();

      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger2.debug("[ERR]", "getMetaData: " + e);
    } catch (NullPointerException e) {
      Logger2.debug("[ERR]", "getMetaData: " + e);
    }
  }

  public static boolean isNetworkAvailable(final Context context) {

    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // No active network, or one that reports itself unavailable, yields false.
    NetworkInfo info = cm.getActiveNetworkInfo();

    if (info == null || !info.isAvailable()) {
      return false;
    }
    return true;

  }

  public static String getSdkName(Context context) {
    String sdkName = "yjf";

    return sdkName;
  }

  public static String getSubSdkName(Context context) {
    return "subYjf";
  }
}
