/*
 * Column names of the programmelist table; value and _id come from ValueColumns.
 */
package com.syvitra.wiss.database;

public interface ProgrammeColumns extends ValueColumns {
	public static final String DATE_COLUMN = "date";
	public static final String STATE_COLUMN = "state";
	public static final String PEOPLE_TO_NEXT_COLUMN = "people_to_next";
	public static final String PROGRESS_COLUMN = "progress";
}
