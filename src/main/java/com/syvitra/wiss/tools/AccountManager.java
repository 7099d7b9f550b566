/*
 * Keeps the player's account on the quiz server in step with the WiGame identity, and shares the
 * resulting server id through PkManager and the default SharedPreferences under "id". init
 * restores the stored id at start-up. login posts device and app details and stores the returned
 * id. If the server answers code 10101, login calls register, which itself calls login again. Each
 * request reads the whole response body into one string before acting on it.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.pk.PkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
	/**
	 * Base address that every account endpoint path in this class is appended to.
	 */
	private final static String HOST = "http://www.quiz-server.example";

	/**
	 * Set to true only when a login response carries a "name" field. MyWiGameLoginClient reads it
	 * to skip repeat logins.
	 */
	private boolean isLogin = false;
	/**
	 * Guards the login → register → login chain so that the nested login cannot start a second
	 * register.
	 */
	private boolean isRegistering = false;
	private static AccountManager mInstance = null;

	private AccountManager() {
	}

	/**
	 * Created on first call and then shared, so the isLogin and isRegistering flags hold for the
	 * whole process.
	 */
	public static AccountManager getInstance() {
		if (mInstance == null) {
			mInstance = new AccountManager();
		}
		return mInstance;
	}

	/**
	 * Pushes the last id saved by login into PkManager before any network call. The value is null
	 * if login has never succeeded.
	 */
	public void init(Context context) {
		SharedPreferences s = PreferenceManager
				.getDefaultSharedPreferences(context);
		PkManager.getInstance().setUid(s.getString("id", null));
	}

	/**
	 * Returns true once the post and its nested login have finished, whatever login returned. It
	 * returns false only on an HTTP or IO exception. The register response body is only logged.
	 */
	public boolean register(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", WiGame.getMyId()));
			params.add(new BasicNameValuePair("deviceId", tm.getDeviceId()));
			params.add(new BasicNameValuePair("gender", "female"));
			params.add(new BasicNameValuePair("name", WiGame.getMyName()));
			params.add(new BasicNameValuePair("avatarUrl", WiGame.getMyInfo()
					.getAvatarUrl()));

			XqmHttpClient httpclient = new XqmHttpClient();

			// Execute and get the response.
			HttpResponse response = httpclient.post(HOST + "/user/wiyun/register", params);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			// readLine strips line ends, so lines are joined with nothing between them, e.g. a
			// body of "a\nb" becomes "ab". The loop stops when readLine returns null at end of
			// stream.
			String buffer = "";
			String resp = "";
			while (buffer != null) {
				resp += buffer;
				buffer = br.readLine();
			}

			Log.v("wiss_debug", "register response" + resp);

			// Logs in straight away with the account just created. isRegistering is still true
			// here when register was started from login, so this inner login will not register
			// again.
			login(context);
			return true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean login(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", WiGame.getMyId()));
			params.add(new BasicNameValuePair("appVersion", context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName));
			params.add(new BasicNameValuePair("deviceId", tm.getDeviceId()));
			params.add(new BasicNameValuePair("machine", Build.BRAND + " "
					+ Build.MODEL));
			params.add(new BasicNameValuePair("os", "Android"));
			params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));

			XqmHttpClient httpclient = new XqmHttpClient();

			// Execute and get the response.
			HttpResponse response = httpclient.post(HOST + "/user/wiyun/login", params);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String buffer = "";
			String resp = "";
			while (buffer != null) {
				resp += buffer;
				buffer = br.readLine();
			}

			Log.v("wiss_debug", "login send:" + params.toString());
			Log.v("wiss_debug", "login response" + resp);
			
			// A body that isn't a JSON object throws JSONException, which is caught below and
			// makes login return false.
			JSONObject jObj = new JSONObject(resp);
			
			try {
				// Trace: the first login gets code 10101 and sets isRegistering. register posts,
				// then calls login again. That inner login sees isRegistering true and goes on to
				// read "name". The finally clause clears the flag even if register throws. A
				// missing "code" key throws and is ignored here.
				if (10101 == jObj.getInt("code") && !isRegistering){
					isRegistering = true;
					try {
						register(context);
					} finally {
						isRegistering = false;
					}
				}
			} catch (Exception e1) {
			}
			
			
			SharedPreferences s = PreferenceManager
					.getDefaultSharedPreferences(context);
			
			// With "name" present, the server id goes both to PkManager and to preferences, so
			// that init can restore it next launch. Without "name", nothing is stored and isLogin
			// stays unchanged.
			try {
				if (jObj.has("name")) {
					isLogin = true;
					
					PkManager.getInstance().setUid(jObj.getString("id"));
					s.edit().putString("id", jObj.getString("id")).commit();
					
					updateInfo(jObj.getString("id"));
				}

			} catch (Exception e) {
				//read id
				PkManager.getInstance().setUid(s.getString("id",WiGame.getMyId()));
			}
			
			// Returns true for any JSON object reply, including one without "name", so true does
			// not mean the login was accepted.
			return true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sends the WiGame name as both name and nickName for the given server id. The response is
	 * only logged, and the boolean result is not used by login.
	 */
	private boolean updateInfo(String id) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("name", WiGame.getMyName()));
			params.add(new BasicNameValuePair("nickName", WiGame.getMyName()));
			// gender and location are always sent as empty strings.
			params.add(new BasicNameValuePair("gender", ""));
			params.add(new BasicNameValuePair("location", ""));
			params.add(new BasicNameValuePair("avatarUrl", WiGame.getMyInfo().getAvatarUrl()));

			XqmHttpClient httpclient = new XqmHttpClient();

			// Execute and get the response.
			HttpResponse response = httpclient.post(
					HOST + "/user/customer/update", params);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String buffer = "";
			String resp = "";
			while (buffer != null) {
				resp += buffer;
				buffer = br.readLine();
			}

			Log.v("wiss_debug", "update response" + resp);
			return true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void updateGameData() {

	}
	
	private void getGameData() {

	}
	
	/**
	 * Lets callers force the flag. A false value makes the next WiGame login callback run login
	 * again.
	 */
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}
}
