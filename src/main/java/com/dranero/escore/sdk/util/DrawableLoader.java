/*
 * Fetches two fixed groups of drawables through ImageLoader, keyed by their names from
 * ImageResourceNames. One group serves the wall screen and one the detail screen. Each method
 * builds a fresh map per call and then sets its loaded flag in SdkConfig. The flag records only
 * that the fetches ran; nothing here checks that each drawable is non-null.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.ImageResourceNames;
import com.dranero.escore.sdk.ui.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class DrawableLoader {

  public static Map getPrimaryDrawables(final Context context) {
    Map<String, Drawable> m = new HashMap<String, Drawable>();

    ImageResourceNames n = new ImageResourceNames();

    // HashMap stores null values too, so each name gets an entry whatever fetchDrawable returns.
    m.put(n.wallBigFreeButton, ImageLoader.fetchDrawable(n.wallBigFreeButton));
    m.put(n.wallBigOpenButton, ImageLoader.fetchDrawable(n.wallBigOpenButton));
    m.put(n.wallListDown, ImageLoader.fetchDrawable(n.wallListDown));
    m.put(n.wallSmallFreeButton, ImageLoader.fetchDrawable(n.wallSmallFreeButton));

    m.put(n.wallTopBackground, ImageLoader.fetchDrawable(n.wallTopBackground));

    m.put(n.wallGridTop, ImageLoader.fetchDrawable(n.wallGridTop));

    // Set only after all six fetches finish without throwing.
    SdkConfig.primaryDrawablesLoaded = true;

    return m;
  }

  public static Map getSecondaryDrawables(final Context context) {
    Map<String, Drawable> m = new HashMap<String, Drawable>();

    ImageResourceNames n = new ImageResourceNames();

    m.put(n.detailBack, ImageLoader.fetchDrawable(n.detailBack));
    m.put(n.detailBigButton, ImageLoader.fetchDrawable(n.detailBigButton));
    m.put(n.detailContentBackground, ImageLoader.fetchDrawable(n.detailContentBackground));
    m.put(n.detailImageBackground, ImageLoader.fetchDrawable(n.detailImageBackground));

    m.put(n.detailPointDown, ImageLoader.fetchDrawable(n.detailPointDown));
    m.put(n.detailPoint, ImageLoader.fetchDrawable(n.detailPoint));
    m.put(n.detailSmallButton, ImageLoader.fetchDrawable(n.detailSmallButton));
    m.put(n.detailImageBottom, ImageLoader.fetchDrawable(n.detailImageBottom));

    // Set after all eight fetches; an exception from any fetch leaves it unchanged.
    SdkConfig.secondaryDrawablesLoaded = true;

    return m;
  }

}
