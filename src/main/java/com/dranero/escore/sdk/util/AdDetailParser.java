/*
 * Maps the detail JSON onto an AdDetail field by field, then collects picture URLs from the
 * adDetailPicture array. A missing key or a wrong type anywhere makes the whole result null rather
 * than partial.
 */
package com.dranero.escore.sdk.util;

import com.download.net.Logger2;
import com.dranero.escore.sdk.data.AdDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDetailParser {

    public static AdDetail parseAdDetail(JSONObject detailJson) {
        AdDetail adDetail = null;
        try {
            adDetail = new AdDetail();
            // getString throws on a missing key, so every key read here is required.
            adDetail.iconUrl = detailJson.getString("detail_icon_Url");
            adDetail.first = detailJson.getString("detail_first");
            adDetail.second = detailJson.getString("detail_second");
            adDetail.third = detailJson.getString("detail_third");
            adDetail.fourth = detailJson.getString("detail_fourth");
            adDetail.sixth = detailJson.getString("detail_sixth");
            adDetail.seventh = detailJson.getString("detail_seventh");
            JSONArray picarrayList = detailJson.getJSONArray("adDetailPicture");
            
            // For an empty picture array pictureUrls is never assigned, so callers may find no
            // list rather than an empty one.
            if(picarrayList != null && picarrayList.length() > 0) {
                adDetail.pictureUrls = new ArrayList<String>();
                for(int i=0;i<picarrayList.length();i++) {
                    JSONObject jsonInfo = picarrayList.getJSONObject(i);
                    adDetail.pictureUrls.add(jsonInfo.getString("detail_picture_Url"));
                }
            }

        } catch (Exception e) {
            // The partly filled object is discarded, so callers only ever receive a complete
            // detail or null.
            adDetail = null;
            Logger2.debug("[ERR]", "json2DetailInfo: " + e);
        }
        return adDetail;
    }
    
}
