/*
 * Column names of the question table, used in DbConstants.QUESTION_COLUMNS; _id comes from
 * BaseColumns.
 */
package com.syvitra.wiss.database;

import android.provider.BaseColumns;

public interface QuestionColumns extends BaseColumns{
	public static final String QUESTION_COLUMN = "question";
	/**
	 * Text of the four choices; right holds the correct answer as text.
	 */
	public static final String OPTION_A_COLUMN = "a";
	public static final String OPTION_B_COLUMN = "b";
	public static final String OPTION_C_COLUMN = "c";
	public static final String OPTION_D_COLUMN = "d";
	public static final String RIGHT_COLUMN = "right";
	public static final String LEVEL_COLUMN = "level";
	public static final String CATEGORY_COLUMN = "category";
	public static final String TYPE_COLUMN = "type";
	public static final String SEASON_COLUMN = "season";
	public static final String DATE_COLUMN = "date";
	/**
	 * Challenger index within a programme, -1 by default.
	 */
	public static final String OWNER_COLUMN = "owner";
}
