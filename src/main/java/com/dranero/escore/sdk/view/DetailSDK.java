/*
 * Keeps one shared instance that fetches an ad's detail on a worker thread, starts a download for
 * a wall entry, and opens a detail screen. Callers get the instance through getInstance, which
 * creates it and rebinds its context. initDetailInfo then stores the handler and wall entry that
 * detailFromServer, downloadAd and gotoDetail read. Network and parse failures are reported by
 * sending empty message 1 to that stored handler.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.a_2;
import com.dranero.escore.sdk.util.Util;
import com.dranero.escore.sdk.widget.DetailInfo;
import com.dranero.escore.sdk.widget.WallInfo;

import org.json.JSONObject;

public class DetailSDK {
	private Context context;
	private WallInfo wallInfo;
	DetailInfo info = new DetailInfo();
	Handler mHandler;
	private Thread detailThread;

	private DetailSDK() {
	}

	public static DetailSDK instance = null;

	/**
	 * Creates the instance lazily and overwrites its context on every call. The most recent
	 * caller's context is therefore the one downloadAd and the web branch of gotoDetail use.
	 */
	public static DetailSDK getInstance(Context c) {
		if (instance == null) {
			instance = new DetailSDK();
		}
		if (a_2.t == null) {
			a_2.t = new com.dranero.escore.sdk.widget.b();
		}
		instance.setContext(c);
		return instance;
	}

	public void setContext(Context c) {
		context = c;
	}

	public DetailInfo getDetailInfo() {
		if (info != null)
			return info;
		else
			return null;
	}

	/**
	 * Writes the handler and wall entry onto the shared instance, then starts a thread running d
	 * with this object, the context and the entry. mHandler must be set before detailFromServer
	 * runs, because it reports failures through it.
	 */
	public void initDetailInfo(Context c, WallInfo wall, Handler handler) {
		instance.mHandler = handler;
		instance.wallInfo = wall;
		detailThread = new Thread(new d(this, c, wall));
		detailThread.start();
	}

	/**
	 * Returns null on no connection, on a null response, on a status other than "ok", or on a
	 * parse error. Message 1 is sent in every one of these cases except a well-formed reply whose
	 * status is not "ok".
	 */
	final DetailInfo detailFromServer(Context c, int adId) {
		DetailInfo di = null;
		if (!com.dranero.escore.sdk.util.j.c(c))
			mHandler.sendEmptyMessage(1);
		else {
			byte[] bytes = com.dranero.escore.sdk.c.f.a(
					c,
					"http://sdk.example/EScore_Service/visit/ad_detailsE.do",
					"sid=" + com.dranero.escore.sdk.util.k.e(c) + "&uuid="
							+ com.dranero.escore.sdk.util.k.d(c) + "&adId=" + adId);
			if (bytes == null)
				mHandler.sendEmptyMessage(1);
			else {
				JSONObject returnJson = null;
				JSONObject data_jb = null;
				try {
					returnJson = Util.Bytes2Json(bytes);
					LogUtil.debug("[SDK]",
							"detailFromServer returnJson: "
									+ returnJson.toString());
					String status = returnJson.getString("status");
					data_jb = returnJson.getJSONObject("data");
					if (data_jb != null && status.equalsIgnoreCase("ok")) {
						JSONObject adDetail_json = data_jb
								.getJSONObject("adDetail");
						if (adDetail_json != null) {
							DetailInfo detail = com.dranero.escore.sdk.util.e.a(adDetail_json);
							if (!a_2.i) {
								a_2.k = com.dranero.escore.sdk.util.h.b(c);
							}
							di = detail;
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(1);
					LogUtil.error("[ERR]", "detailFromServer: " + e);
				}
			}
		}
		return di;
	}

	public void onDestroy() {
		if (detailThread != null && detailThread.isAlive()) {
			detailThread.interrupt();
		}
	}

	/**
	 * An entry in state 2 is reset to 0 and its id string removed from b_3, so it falls into the
	 * download branch below. States 0 and 3 start a download; any other state, or a null entry,
	 * does nothing.
	 */
	public void downloadAd() {
		if(wallInfo != null && wallInfo.state==2){
			wallInfo.state=0;
			com.dranero.escore.a.e.b_3.remove(String.valueOf(wallInfo.id));
		}
		if (wallInfo != null
				&& (wallInfo.state == 0 || wallInfo.state == 3)) {
			com.dranero.escore.sdk.b.b
					.a(mHandler)
					.a(context, wallInfo);
		}
	}
	
	/**
	 * For ad_type 0, opens cls with the entry as the serializable "wallInfo" extra. Any other type
	 * stores the entry in a_2.s and opens WebActivity through the stored context rather than c.
	 */
	public void gotoDetail(Context c,Class cls,WallInfo wall){
		if (wall.ad_type == 0) {
			Intent intent = new Intent(c, cls);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wallInfo", wall);
			intent.putExtras(bundle);
			c.startActivity(intent);
		} else {
			a_2.s = wall;
			Intent intent = new Intent();
			intent.setClass(c, WebActivity.class);
			context.startActivity(intent);
		}
	}
}
