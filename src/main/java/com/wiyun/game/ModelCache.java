/*
 * Two static maps keyed by id. Putting an object with an id already present replaces the earlier
 * one, so readers always get the latest copy.
 */
package com.wiyun.game;

import com.wiyun.game.model.json.Leaderboard;
import com.wiyun.game.model.json.UserProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The leaderboards and users the server has sent, by id; WiGame fills it from their events.
 */
public class ModelCache {
	/**
	 * ConcurrentHashMap lets puts and gets come from different threads. It rejects null keys, so a
	 * put without an id, or a get with a null id, throws.
	 */
	private static final Map<String, Leaderboard> leaderboards = new ConcurrentHashMap<String, Leaderboard>();
	private static final Map<String, UserProfile> users = new ConcurrentHashMap<String, UserProfile>();

	public static Leaderboard getLeaderboard(String id) {
		return leaderboards.get(id);
	}

	public static UserProfile getUser(String id) {
		return users.get(id);
	}

	static void putLeaderboard(Leaderboard board) {
		leaderboards.put(board.getId(), board);
	}

	static void putUser(UserProfile user) {
		users.put(user.getId(), user);
	}
}
