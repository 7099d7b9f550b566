/*
 * Stand-in for the Umeng analytics library (not served by any registry): events are logged, and the
 * online settings are read from a plain settings file, stubs/umeng.properties (or the file named by
 * the system property umeng.config); a system property umeng.<key> overrides that key's setting. An
 * unknown key reads as "".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MobclickAgent {

	private static OnlineConfigListener listener;

	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", "event " + event);
	}

	/**
	 * The context is ignored and the file is read again on every call; Umeng instead returns the
	 * values it last fetched and stored.
	 */
	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng." + key, settings().getProperty(key, ""));
	}

	public static void setOnlineConfigListener(OnlineConfigListener configListener) {
		listener = configListener;
	}

	/** Reads the online settings and tells the registered listener. */
	public static void updateOnlineConfig(Context context) {
		if (listener != null) {
			listener.onDataReceived(new org.json.JSONObject(settings()));
		}
	}

	private static Properties settings() {
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(
				System.getProperty("umeng.config", "stubs/umeng.properties")), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (Exception e) {
			Log.w("MobclickAgent", "no online settings: " + e);
		}
		return properties;
	}
}
