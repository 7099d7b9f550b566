/*
 * Holds an achievement's shared state in protected fields for subclasses to fill; only the id and
 * the name have getters.
 */
package com.wiyun.game.model;

/**
 * The fields an achievement shares.
 */
public class BaseAchievement {
	protected String id;
	protected String name;
	protected String description;
	protected String icon;
	protected int point;
	protected boolean completed;
	protected boolean secret;
	protected long completeTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
