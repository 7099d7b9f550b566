/*
 * One leaderboard entry: the score and rank, plus the scoring player's identity, avatar and
 * position. These are held in protected fields with read-only getters.
 */
package com.wiyun.game.model;

/**
 * A score of a player, with the player and where it was made.
 */
public class Player {
	protected String id;
	protected String userId;
	protected String username;
	protected String country;
	protected String avatar;
	protected String platform;
	protected String extValue;
	protected int score;
	protected int rank;
	protected int status;
	protected long createTime;
	protected double lat;
	protected double lon;
	protected boolean hasData;
	protected boolean female;

	/**
	 * This is the entry's own id; the player's id lives in userId, which has no getter here.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return username;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	/** "F" or "M", as the server writes it. */
	public String getGender() {
		return female ? "F" : "M";
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}
}
