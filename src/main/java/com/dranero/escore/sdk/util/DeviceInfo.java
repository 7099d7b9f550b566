/*
 * Builds a URL query string that describes the device. If a uuid is stored in the SDK's private
 * shared preferences, the result is only that uuid. Otherwise it joins telephony identifiers,
 * model, a network label from the preferred APN, operator name, OS release, manufacturer and both
 * screen sides with ampersands, URL-encoding some of the values. getMacAddress2 is a separate
 * query on the Wi-Fi connection.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dranero.escore.sdk.SdkConfig;

import java.net.URLEncoder;

public class DeviceInfo {

  private static String getModelName() {
    // Lower-cased with spaces removed, so a model "Nexus 5" becomes "nexus5".
    return android.os.Build.MODEL.toLowerCase().replace(" ", "");
  }

  public static String getDeviceInfo(final Context context) {

    String rs = "";

    String uuid = getUuid(context);

    // An empty string is the preferences default and means no uuid has been stored yet.
    if (!uuid.equals("")) {
      rs = "uuid=" + uuid;
    } else {

      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      DisplayMetrics dm = new DisplayMetrics();

      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
          .getMetrics(dm);

      // Only telNum, operator and brand are URL-encoded; the other values go in raw, and the
      // trailing uuid here is always empty. String.valueOf turns a null phone number into the text
      // "null" before encoding.
      rs =
          "imei=" + getImei(tm) + "&telModel=" + getModelName() + "&netEnv="
              + getNetworkType(context) + "&areaCode=" + getImsi(tm) + "&telNum="
              + URLEncoder.encode(String.valueOf(getPhoneNumber(tm))) + "&operator="
              + URLEncoder.encode(getOperatorName(tm)) + "&os="
              + getOsVersion() + "&brand=" + getBrand() + "&sw=" + getShortSide(dm) + "&sh="
              + getLongSide(dm) + "&uuid=" + uuid;
    }

    return rs;
  }

  private static String getImei(TelephonyManager tm) {
    String value = "";

    value = tm.getDeviceId();

    return value;
  }

  private static String getShortSide(DisplayMetrics dm) {

    String rs = "";
    // Takes the smaller dimension so the value does not depend on orientation: 1080x1920 and
    // 1920x1080 both give "1080"; getLongSide mirrors this with the larger one.
    if (dm.widthPixels <= dm.heightPixels) {
      rs = String.valueOf(Math.round(dm.widthPixels));
    } else {
      rs = String.valueOf(Math.round(dm.heightPixels));
    }

    return rs;

  }

  private static String getOsVersion() {

    String rs = "";

    rs = "Android" + android.os.Build.VERSION.RELEASE;

    return rs;

  }

  public static String getMacAddress2(final Context context) {

    return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
        .getConnectionInfo().getMacAddress();

  }

  private static String getImsi(TelephonyManager tm) {
    String value = "";

    value = tm.getSubscriberId();

    return value;
  }

  private static String getLongSide(DisplayMetrics dm) {

    String rs = "";
    if (dm.widthPixels <= dm.heightPixels) {
      rs = String.valueOf(Math.round(dm.heightPixels));
    } else {
      rs = String.valueOf(Math.round(dm.widthPixels));
    }

    return rs;

  }

  private static String getBrand() {
    String value = "";

    // Falls back to BRAND when MANUFACTURER is null or empty; the chosen value is lower-cased and
    // URL-encoded.
    if (android.os.Build.MANUFACTURER == null
        || android.os.Build.MANUFACTURER.equals("")) {
      value = android.os.Build.BRAND.toLowerCase();
    } else {
      value = android.os.Build.MANUFACTURER.toLowerCase();
    }

    return URLEncoder.encode(value);
  }

  /**
   * Returns "" when no uuid key exists, which getDeviceInfo uses to pick the full device
   * description.
   */
  private static String getUuid(final Context context) {

    return context.getSharedPreferences("com.dranero.escore.sdk.SharedPreferences", Context.MODE_PRIVATE)
        .getString("uuid", "");
  }

  private static String getPhoneNumber(TelephonyManager tm) {
    String value = "";

    value = tm.getLine1Number();

    return value;

  }

  private static String getNetworkType(final Context context) {

    // Starts from NONET; an empty APN table gives WIFIAndCMNET, and any exception returns whatever
    // label was set before it.
    String rs = "NONET";

    String name = null;

    try {
      Cursor cursor =
          context.getContentResolver().query(SdkConfig.preferApnUri, new String[]{"_id", "apn",
                  "type"}, null, null, null);

      cursor.moveToFirst();

      if (cursor.getCount() != 0) {

        // APN names are compared case-insensitively; a name in neither list keeps NONET.
        if (!cursor.isAfterLast()) {
          // APN name
          name = cursor.getString(1);

          // CMNET
          if (name.equalsIgnoreCase("cmnet") || name.equalsIgnoreCase("3gnet")
              || name.equalsIgnoreCase("uninet") || name.equalsIgnoreCase("#777")
              || name.equalsIgnoreCase("ctnet") || name.equalsIgnoreCase("internet")) {

            rs = "WIFIAndCMNET";
          } else if (name.equalsIgnoreCase("cmwap") || name.equalsIgnoreCase("3gwap")
              || name.equalsIgnoreCase("uniwap")) {
            rs = "CMWAP";
          }

        } else {
          Cursor cursor2 = context.getContentResolver().query(
              SdkConfig.preferApnUri, null, null, null, null);

          cursor2.moveToFirst();
          String s = cursor2.getString(cursor2.getColumnIndex("user"));

          if (s.equalsIgnoreCase("ctnet")) {
            rs = "WIFIAndCMNET";
          } else {
            rs = "NONET";
          }
          cursor2.close();
        }
      } else {
        rs = "WIFIAndCMNET";
      }

      cursor.close();
    } catch (Exception e) {
      // keep the value found so far
    }

    return rs;

  }

  private static String getOperatorName(TelephonyManager tm) {
    String rs = "";

    String bestOperator = tm.getSimOperator();

    // An empty SIM operator code, or a code not listed below, leaves the name empty, which then
    // encodes to an empty operator value.
    if (bestOperator.length() > 0) {

      if (bestOperator.equals("46000") || bestOperator.equals("46002")) {
        rs = "China Mobile";
      } else if (bestOperator.equals("46001")) {
        rs = "China Unicom";
      } else if (bestOperator.equals("46003")) {
        rs = "China Telecom";
      }
    }

    return rs;

  }
}
