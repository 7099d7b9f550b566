/*
 * Holds an item's shared state in protected fields for subclasses to fill. The price is derived
 * from the unit cost in coins times the quantity that setQuantity writes into count.
 */
package com.wiyun.game.model;

/**
 * The fields an item shares: what it is, and its price in coins.
 */
public class BaseModel {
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

	public String getDlcId() {
		return dlcId;
	}

	/** How many are bought at once. */
	public void setQuantity(int quantity) {
		count = quantity;
	}

	/** The coins that many cost. */
	public int getPrice() {
		// For example, 5 coins with a quantity of 3 gives 15; while count is still the default 0
		// and no subclass has set it, the price is 0.
		return coins * count;
	}
}
