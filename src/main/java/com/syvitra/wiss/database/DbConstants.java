/*
 * Table names, CREATE statements and column lists for the programme, question and draw tables,
 * plus the flag values stored in their integer columns.
 */
package com.syvitra.wiss.database;

public class DbConstants {

	/**
	 * Values of the programmelist state column: 1 marks a programme as done, 0 as not done.
	 */
	public static final int FLAG_DONE = 1;
	public static final int FLAG_NOT_DONE = 0;
	public static final int RESULT_HIT = 1;
	public static final int RESULT_MISS = 0;

	/**
	 * programme db
	 */
	public static final String TABLE_PROGRAMME = "programmelist";

	/**
	 * IF NOT EXISTS lets the statement run again without error. state and people_to_next have no
	 * default, while progress starts at 0.
	 */
	public static final String CREATE_PROGRAMME_TABLE = "CREATE TABLE IF NOT EXISTS programmelist (_id INTEGER PRIMARY KEY,value INTEGER,date DATE,state INTEGER,people_to_next INTEGER,progress INTEGER DEFAULT 0);";

	/**
	 * Column order follows the CREATE statement. The repository reads columns by name, so this
	 * order only sets the projection.
	 */
	public static final String[] PROGRAMME_COLUMNS = { ProgrammeColumns._ID,
			ProgrammeColumns.VALUE_COLUMN, ProgrammeColumns.DATE_COLUMN,
			ProgrammeColumns.STATE_COLUMN, ProgrammeColumns.PEOPLE_TO_NEXT_COLUMN,
			ProgrammeColumns.PROGRESS_COLUMN };

	/**
	 * question db
	 */
	public static final String TABLE_QUESTION = "question";

	/**
	 * owner defaults to -1; imported questions store the challenger index 0 to 9 there.
	 */
	public static final String CREATE_QUESTION_TABLE = "CREATE TABLE IF NOT EXISTS question (_id INTEGER PRIMARY KEY,question TEXT,a TEXT,b TEXT,c TEXT,d TEXT,right TEXT,level INTEGER,category INTEGER,type INTEGER,season INTEGER,date DATE,owner INTEGER DEFAULT -1);";

	public static final String[] QUESTION_COLUMNS = { QuestionColumns._ID,
			QuestionColumns.QUESTION_COLUMN, QuestionColumns.OPTION_A_COLUMN,
			QuestionColumns.OPTION_B_COLUMN, QuestionColumns.OPTION_C_COLUMN,
			QuestionColumns.OPTION_D_COLUMN, QuestionColumns.RIGHT_COLUMN,
			QuestionColumns.LEVEL_COLUMN, QuestionColumns.CATEGORY_COLUMN,
			QuestionColumns.TYPE_COLUMN, QuestionColumns.SEASON_COLUMN,
			QuestionColumns.DATE_COLUMN, QuestionColumns.OWNER_COLUMN };

	/**
	 * draw db
	 */
	public static final String TABLE_DRAW = "draw";
	/**
	 * type and result both default to 0.
	 */
	public static final String CREATE_DRAW_TABLE = "CREATE TABLE IF NOT EXISTS draw (_id INTEGER PRIMARY KEY,date DATE,number TEXT,type INTEGER DEFAULT 0,description TEXT,result INTEGER DEFAULT 0);";
	
	public static final String[] DRAW_COLUMNS = {
		DrawColumns._ID,
		DrawColumns.DATE_COLUMN,
		DrawColumns.NUMBER_COLUMN,
		DrawColumns.TYPE_COLUMN,
		DrawColumns.DESCRIPTION_COLUMN,
		DrawColumns.RESULT_COLUMN
	};
}
