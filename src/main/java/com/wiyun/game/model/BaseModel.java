package com.wiyun.game.model;

/**
 * Fields an item shares with the SDK's other named, priced models.
 */
public abstract class BaseModel {
	protected int count;
	protected int coins;
	protected int honor;
	protected int type;
	protected String id;
	protected String name;
	protected String alias;
	protected String icon;
	protected String description;
	protected String dlcId;

	/**
	 * @return The coins the item costs
	 */
	public int getCoins() {
		return coins;
	}

	/**
	 * @return The item's DLC ID
	 */
	public String getDlcId() {
		return dlcId;
	}
}
