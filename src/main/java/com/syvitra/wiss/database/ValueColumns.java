/*
 * Adds the value column name to the _id column from BaseColumns.
 */
package com.syvitra.wiss.database;

import android.provider.BaseColumns;

public interface ValueColumns extends BaseColumns{
	public static final String VALUE_COLUMN = "value";
}
