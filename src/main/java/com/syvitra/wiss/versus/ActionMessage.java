/*
 * Holds one protocol frame's id, action and data object and turns them into the JSON text of the
 * frame with toString.
 */
package com.syvitra.wiss.versus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One frame of the PK protocol: {"id":n,"action":"X","data":{...}}.
 */
public class ActionMessage {

	private Long id;
	private String action;
	/**
	 * Starts empty, so putData works without a prior setData.
	 */
	private JSONObject data = new JSONObject();

	public void setId(Long id) {
		this.id = id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void putData(String key, Object value) {
		try {
			// Errors are printed and dropped, leaving the data as it was.
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

	@Override
	public String toString() {
		JSONObject message = new JSONObject();
		try {
			// With org.json, a null id or action leaves that key out of the frame.
			message.put("id", id);
			message.put("action", action);
			message.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message.toString();
	}
}
