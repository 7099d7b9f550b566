/*
 * Keeps downloaded images as files named by the URL-encoded URL in a .res folder under a
 * YJFDownloads cache directory. That directory is on external storage when it is mounted and in
 * the app's data folder otherwise. getDrawable first decodes a cached file; failing that it
 * downloads and saves through saveImage and decodes again. It falls back to ImageLoader with
 * backupUrl when the URL is invalid or the download fails.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.download.net.Logger2;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.ui.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;

public class ImageCache {

  private static Bitmap loadLocalBitmap(final Context context, final String url) {

    Bitmap bitmap = null;
    File localImg;

    try {
      // getCacheDir ends with a slash, so the path is .../YJFDownloads/.res/<encoded url>;
      // saveImage builds the same path and the two must match.
      localImg = new File(getCacheDir(context) + ".res" + File.separator + URLEncoder.encode(url));

      if (localImg.exists() && localImg.isFile()) {
        bitmap = BitmapFactory.decodeFile(localImg.getPath());
      }

    } catch (Exception e) {
      Logger2.debug("[ERR]", "getLocalImg: " + e);
    }

    return bitmap;
  }

  public static Drawable getDrawable(//
      final Context context, //
      final String url, //
      final String backupUrl) {

    Drawable valueDrawable = null;

    if (isValidUrl(url)) {

      Bitmap bitmap = loadLocalBitmap(context, url);
      if (bitmap == null) // 没有已缓存的图像
      {
        // A true result covers an already present file as well as a fresh download; only a failed
        // or empty download sends control to backupUrl.
        if (saveImage(context, url) == true) {
          valueDrawable = new BitmapDrawable(loadLocalBitmap(context, url));
        } else {
          if (backupUrl != null) {
            valueDrawable = ImageLoader.fetchDrawable(backupUrl);
          }
        }

      } else {
        valueDrawable = new BitmapDrawable(bitmap);
      }
    } else {

      if (backupUrl != null) {
        valueDrawable = ImageLoader.fetchDrawable(backupUrl);
      }
    }

    return valueDrawable;
  }

  public static Boolean isExternalStorageMounted() {

    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return true;
    } else {
      return false;
    }
  }

  public static String getCacheDir(Context context) {
    String cacheDirString;

    if (isExternalStorageMounted()) {
      // Both branches end with a separator so callers can append names directly.
      cacheDirString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YJFDownloads/";
    } else {
      cacheDirString =
          Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + context
              .getPackageName() + "/YJFDownloads/";
    }

    return cacheDirString;
  }

  private static boolean isValidUrl(final String url) {
    if (url == null || url.equals("null") || url.contains("/null") || url.equals("")) {
      return false;
    } else {
      return true;
    }

  }

  private static boolean saveImage(final Context context, final String url) {

    FileOutputStream fileOut = null;
    File imgFile;

    boolean rs = true;

    BufferedOutputStream bos = null;

    try {
      String cacheDirString = getCacheDir(context) + ".res" + File.separator;

      imgFile = new File(cacheDirString + URLEncoder.encode(url));

      // An existing file is not downloaded again and counts as success.
      if (!imgFile.exists()) {

        if (!imgFile.getParentFile().exists()) {
          imgFile.getParentFile().mkdirs();
        }

        byte[] data = HttpClient2.download(new HttpGet(url));

        // A null or empty body writes nothing and reports false.
        if (data != null && data.length > 0) {
          imgFile.createNewFile();

          // a failed write is only logged; the result stays true
          try {
            fileOut = new FileOutputStream(imgFile);

            bos = new BufferedOutputStream(fileOut);

            bos.write(data);
          } catch (Exception e) {
            Logger2.debug("[ERR]", "saveImg: " + e);
          } finally {
            if (bos != null) {
              try {
                bos.close();
              } catch (Exception e) {
                Logger2.debug("[ERR]", "saveImg: " + e);
              }
            }
            if (fileOut != null) {
              try {
                fileOut.close();
              } catch (Exception e) {
                Logger2.debug("[ERR]", "saveImg: " + e);
              }
            }
          }

        } else {
          rs = false;
        }
      }

    } catch (Exception e) {
      Logger2.debug("[ERR]", "saveImg: " + e);
      // Exceptions from downloading or creating the file report false.
      rs = false;
    }

    return rs;
  }
}
