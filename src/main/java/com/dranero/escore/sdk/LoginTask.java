/*
 * Runs on a worker thread. It posts the device info with the app id. On an ok status it stores
 * uuid and sid in SdkConfig, persists the uuid, sets initState 1 and sends the coop report. A null
 * reply, a missing key or any other status falls through to initState 3 and a toast.
 */
package com.dranero.escore.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.report.ReportSender;
import com.dranero.escore.sdk.util.DeviceInfo;
import com.dranero.escore.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * Logs the device in to the ad server: the uuid (kept in the SDK's preferences) and the session id
 * for the SDK's requests; initState 1 when done, 3 when it fails.
 */
class LoginTask implements Runnable {

	private final Context context;

	LoginTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		byte[] data = HttpClient2.post(context, "http://sdk.adservice.example/EScore_Service/common/uuid_loginE.do",
				DeviceInfo.getDeviceInfo(context) + "&appId=" + SdkConfig.appId);
		try {
			JSONObject returnJson = JsonParser.parseJson(data);
			// A reply without a status key makes getString throw a JSONException; the catch below
			// turns that into the failure path.
			if (returnJson != null && returnJson.getString("status").equalsIgnoreCase("ok")) {
				JSONObject json = returnJson.getJSONObject("data");
				SdkConfig.uuid = json.getString("uuid");
				SdkConfig.sessionId = json.getString("sid");
				context.getSharedPreferences("com.dranero.escore.sdk.SharedPreferences", Context.MODE_PRIVATE)
						.edit().putString("uuid", SdkConfig.uuid).commit();
				// initState becomes 1 only after uuid and sid are stored, so ScoreTask, which
				// waits on it, finds the session ready.
				SdkConfig.initState = 1;
				ReportSender.reportCoopInfo(context);
				return;
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "login: " + e);
		}
		SdkConfig.initState = 3;
		// A Toast must be shown on the main thread, hence the post to a handler on the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, SdkConfig.texts.loginFailedText, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
