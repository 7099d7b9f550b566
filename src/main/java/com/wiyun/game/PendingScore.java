/*
 * Serializable so a score can travel as an Intent extra, as submitScore sends it to SubmitScore.
 * Latitude and longitude are 0 when no position was known. timestamp is milliseconds since the
 * epoch.
 */
package com.wiyun.game;

import java.io.Serializable;

/**
 * A score waiting to be submitted: its leaderboard, the score, its blob, and where and when it was made.
 */
public class PendingScore implements Serializable {
	private static final long serialVersionUID = 1L;

	String leaderboardId;
	long score;
	byte[] blob;
	double latitude;
	double longitude;
	long timestamp;

	PendingScore(String leaderboardId, long score, byte[] blob, double latitude, double longitude, long timestamp) {
		this.leaderboardId = leaderboardId;
		this.score = score;
		this.blob = blob;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
	}
}
