/*
 * Lazily created singleton that keeps four taunt messages and looks up the active network's extra
 * info. init must run before the other methods, since it stores the context and builds the message
 * array. It fills the array from default shared preferences under keys pk_msg0 to pk_msg3, falling
 * back to the built-in texts. saveMessages updates the array and the preferences together.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Holds the versus taunt messages and reports the active network's extra info.
 */
public class NetworkInfoHelper {
	public static final String APP_NAME = "sampleapp";
	private Context context;

	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	private static final int MESSAGE_COUNT = 4;
	private String[] messages;
	private String[] defaultMessages = new String[] {
			"来，与我大战三百回合！",
			"这题都答错，你太笨了！",
			"你不是我的对手，哈哈！",
			"看我如何绝处逢生，反败为胜！"
	};
	private static NetworkInfoHelper instance;

	public static NetworkInfoHelper getInstance() {
		if (instance == null) {
			instance = new NetworkInfoHelper();
		}
		return instance;
	}

	private NetworkInfoHelper() {

	}

	public void init(Context context) {
		this.context = context;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		messages = new String[MESSAGE_COUNT];
		for (int i = 0; i < messages.length; i++)
			messages[i] = prefs.getString("pk_msg" + i, defaultMessages[i]);
	}

	/**
	 * Copies only the first four entries of newMessages, so the array needs at least four;
	 * messages is null until init runs. Each key gets its own edit and commit.
	 */
	public void saveMessages(String[] newMessages, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		for (int i = 0; i < messages.length; i++) {
			messages[i] = newMessages[i];
			prefs.edit().putString("pk_msg" + i, messages[i]).commit();
		}
	}

	public String[] getMessages() {
		return messages;
	}	

	/**
	 * Returns null when there is no connectivity service or no active network, so callers must
	 * handle null.
	 */
	public String getActiveNetworkExtraInfo() {
		String result = null;
		if (context.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
			NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (netInfo != null) {
				result = netInfo.getExtraInfo();
			}
		}
		return result;
	}

}
