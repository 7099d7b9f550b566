/*
 * Column names of the draw table, used in DbConstants.DRAW_COLUMNS; _id comes from BaseColumns.
 */
package com.syvitra.wiss.database;

import android.provider.BaseColumns;

public interface DrawColumns extends BaseColumns{
	public static final String DATE_COLUMN = "date";
	public static final String NUMBER_COLUMN = "number";
	public static final String TYPE_COLUMN = "type";
	public static final String DESCRIPTION_COLUMN = "description";
	public static final String RESULT_COLUMN = "result";
}
