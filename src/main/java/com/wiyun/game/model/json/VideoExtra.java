/*
 * Reads a challenge outcome from a JSON object into two private ints through the static parse
 * method.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

/**
 * How a challenge came out for its players: the result and how many took part.
 */
public class VideoExtra {
	private int result;
	private int userCount;

	public static VideoExtra parse(JSONObject j) {
		VideoExtra extra = new VideoExtra();
		// optInt yields 0 when the key is missing, so a partial object still parses.
		extra.result = j.optInt("result");
		extra.userCount = j.optInt("user_count");
		return extra;
	}
}
