/*
 * Holds a leaderboard's shared settings in protected fields, and exposes only its id and whether
 * its scores are times.
 */
package com.wiyun.game.model;

/**
 * The fields a leaderboard shares.
 */
public class LeaderboardBase {
	protected String id;
	protected String name;
	protected String description;
	protected boolean ascending;
	/** The scores are times. */
	protected boolean timeFormat;
	protected boolean singleScore;

	public String getId() {
		return id;
	}

	public boolean isTimeFormat() {
		return timeFormat;
	}
}
