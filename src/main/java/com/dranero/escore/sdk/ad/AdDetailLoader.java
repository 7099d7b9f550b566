/*
 * Fetches one ad's detail record from the ad service and turns it into an AdDetail. HttpClient2
 * posts the request, JsonParser turns the reply bytes into JSON, and AdDetailParser maps the
 * fields. The result is null when the network is down, the post returns nothing, the status is not
 * ok, or any step throws. As a side step it may add entries to the shared SdkConfig.drawables map.
 */
package com.dranero.escore.sdk.ad;

import android.content.Context;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdDetail;
import com.dranero.escore.sdk.util.AdDetailParser;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.DrawableLoader;
import com.dranero.escore.sdk.util.JsonParser;

import org.json.JSONObject;

public class AdDetailLoader {

    /**
     * Every failure path falls through to the initial null, so callers must treat null as "no
     * detail available".
     */
    public static AdDetail fetchAdDetail(Context context, int adId) {
        AdDetail adDetail = null;
        if(AppConfig.isNetworkAvailable(context)) {
            String postData = "sid=" + SdkConfig.sessionId + "&uuid=" + SdkConfig.uuid + "&adId=" + adId;
            byte[] resp = HttpClient2.post(context, "http://sdk.adservice.example/EScore_Service/visit/ad_detailsE.do", postData);
            if(resp != null) {
                try {
                    JSONObject jsonObj = JsonParser.parseJson(resp);
                    Logger2.debug("[SDK]", "detailFromServer returnJson: " + jsonObj.toString());
                    String status = jsonObj.getString("status");
                    JSONObject data = jsonObj.getJSONObject("data");
                    // The status comparison ignores case, so both "OK" and "ok" are accepted.
                    if(data != null && status.equalsIgnoreCase("ok")) {
                        JSONObject detailJson = data.getJSONObject("adDetail");
                        if(detailJson != null) {
                            AdDetail parsed = AdDetailParser.parseAdDetail(detailJson);
                            // The secondary drawables are merged into the shared map only while
                            // the flag reads false, and before the parsed detail is returned.
                            if(!SdkConfig.secondaryDrawablesLoaded){
                                SdkConfig.drawables.putAll(DrawableLoader.getSecondaryDrawables(context));
                            }
                            adDetail = parsed;
                        }
                    }
                } catch (Exception e) {
                    // A JSON or parsing exception is logged and leaves adDetail null.
                    Logger2.debug("[ERR]", "detailFromServer: " + e);
                }
            }
        }
        return adDetail;
    }

}
