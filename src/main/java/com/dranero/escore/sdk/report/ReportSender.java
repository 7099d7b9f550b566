/*
 * Sends reports to the ad service as form-encoded posts that carry the uuid and session id from
 * SdkConfig. Both methods return without sending when no network is available, and both ignore the
 * response.
 */
package com.dranero.escore.sdk.report;

import android.content.Context;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.util.AppConfig;

public class ReportSender {
    
    public static void reportCoopInfo(Context context) {
        if(!AppConfig.isNetworkAvailable(context)) {
            return;
        }
        // The report is skipped when sdkId is null, empty or whitespace only, since it supplies
        // the coop_info value.
        if(SdkConfig.sdkId == null || SdkConfig.sdkId.trim().equals("")) {
            return;
        }
        HttpClient2.post(context, "http://sdk.adservice.example/EScore_Service/common/uuid_getCoopInfo.do", "uuid=" + SdkConfig.uuid + "&sid=" + SdkConfig.sessionId + "&appId=" + SdkConfig.appId + "&coop_info=" + SdkConfig.sdkId);
    }

    public static void reportAction(Context context, int curAction, int adId, int pageType) {
        if(!AppConfig.isNetworkAvailable(context)) {
            return;
        }
        // The action code, ad id and page type are appended as plain integers.
        HttpClient2.post(context, "http://sdk.adservice.example/EScore_Service/visit/uuid_actionlogE.do", "uuid=" + SdkConfig.uuid + "&sid=" + SdkConfig.sessionId + "&ac=" + curAction + "&id=" + adId + "&page_type=" + pageType);
    }
    
}
