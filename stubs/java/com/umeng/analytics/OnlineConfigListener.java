/*
 * Stand-in for the Umeng analytics library: told when the online settings have been read.
 */
package com.umeng.analytics;

import org.json.JSONObject;

public interface OnlineConfigListener {
	void onDataReceived(JSONObject data);
}
