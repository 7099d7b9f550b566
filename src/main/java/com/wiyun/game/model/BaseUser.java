/*
 * Holds a user's profile, counters and position in protected fields that subclasses fill, and
 * exposes them through read-only getters. Gender is stored as a boolean and turned into a letter
 * on demand. Whether a position is known is worked out from the coordinates themselves.
 */
package com.wiyun.game.model;

/**
 * The fields every kind of user shares, and the getters the screens and the game read.
 */
public class BaseUser {
	protected String userId;
	protected String username;
	protected String avatar;
	protected String lastAppName;
	protected String lastAppId;
	protected int point;
	protected int coins;
	protected int friendsCount;
	protected int appCount;
	protected int status;
	protected int pendingFriendCount;
	protected int pendingSharingCount;
	protected int pendingChallengeCount;
	protected int pendingCurrentChallengeCount;
	protected int unreadMessageCount;
	protected int noticeCount;
	protected boolean myFriend;
	protected boolean female;
	protected double lat;
	protected double lon;
	protected long timestamp;

	public String getId() {
		return userId;
	}

	public String getName() {
		return username;
	}

	public int getPoints() {
		return point;
	}

	public int getCoins() {
		return coins;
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

	/** The name of the app this user played last. */
	public String getLastPlayed() {
		return lastAppName;
	}

	public boolean hasLocation() {
		// A user counts as located when either coordinate is non-zero. A user at exactly latitude
		// 0 and longitude 0 reads as having no location, because 0 is also what an unset field
		// holds.
		return lat != 0 || lon != 0;
	}
}
