/*
 * Holds the table names, column names, projections and CREATE TABLE statements for the question,
 * programme list and draw tables. It also holds the integer codes stored in the programme state
 * and draw type columns. XqmDatabase runs the draw and programme list statements when the common
 * database is created, and XqmDbManager queries through these constants and projections. Each
 * column interface extends BaseColumns, so each table gets an _id key; ProgrammeListColumns also
 * inherits value from ListColumns.
 */
package com.syvitra.wiss.question;

import android.provider.BaseColumns;

public class XqmTableDefine
{
    public static final String QUESTION = "question";

    public static final String DRAW = "draw";

    public static final String PROGRAMME_LIST = "programmelist";

    /**
     * State codes for a programme row: 0 locked, 1 unlocked; updateProgress, updateQuestions and
     * getSeasonProgress compare against them.
     */
    public static final int PROGRAMME_LIST_STATE_LOCK = 0;

    public static final int PROGRAMME_LIST_STATE_UNLOCK = 1;

    /**
     * Draw type codes; the draw table's type column defaults to the no-prize value.
     */
    public static final int DRAW_TYPE_NO_PRIZE = 0;

    public static final int DRAW_TYPE_PRIZE = 1;

    /**
     * Base for ProgrammeListColumns, which inherits both _id and value from it.
     */
    public interface ListColumns extends BaseColumns
    {
        static final String VALUE = "value";
    }

    /**
     * Column names of the question table; the option, answer, date and owner names match the keys
     * updateQuestions writes.
     */
    public interface QuestionColumns extends BaseColumns
    {
        static final String CONTENT = "question";

        static final String OPTION_A = "a";

        static final String OPTION_B = "b";

        static final String OPTION_C = "c";

        static final String OPTION_D = "d";

        static final String ANSWER = "right";

        static final String LEVEL = "level";

        static final String CATEGORY = "category";

        static final String TYPE = "type";

        static final String SEASON = "season";

        static final String TV_DATE = "date";

        static final String OWNER = "owner";
    }

    /**
     * Lists every question column; the getters then read only the text and answer columns, each by
     * name.
     */
    public static final String[] QUESTION_PROJECTION =
    {
            QuestionColumns._ID, QuestionColumns.CONTENT, QuestionColumns.OPTION_A,
            QuestionColumns.OPTION_B, QuestionColumns.OPTION_C, QuestionColumns.OPTION_D,
            QuestionColumns.ANSWER, QuestionColumns.LEVEL, QuestionColumns.CATEGORY,
            QuestionColumns.TYPE, QuestionColumns.SEASON, QuestionColumns.TV_DATE, QuestionColumns.OWNER,
    };

    /**
     * Rows inserted without an owner get -1, while updateQuestions always sets a group number from
     * 0 to 9.
     */
    public static final String SQL_CREATE_TABLE_QUESTION =
            "CREATE TABLE IF NOT EXISTS " + QUESTION + " (" + QuestionColumns._ID
                    + " INTEGER PRIMARY KEY," + QuestionColumns.CONTENT + " TEXT,"
                    + QuestionColumns.OPTION_A + " TEXT," + QuestionColumns.OPTION_B + " TEXT,"
                    + QuestionColumns.OPTION_C + " TEXT," + QuestionColumns.OPTION_D + " TEXT,"
                    + QuestionColumns.ANSWER + " TEXT," + QuestionColumns.LEVEL + " INTEGER,"
                    + QuestionColumns.CATEGORY + " INTEGER," + QuestionColumns.TYPE + " INTEGER,"
                    + QuestionColumns.SEASON + " INTEGER," + QuestionColumns.TV_DATE + " DATE,"
                    + QuestionColumns.OWNER + " INTEGER DEFAULT -1);";

    public interface ProgrammeListColumns extends ListColumns
    {
        static final String STATE = "state";

        static final String DATE = "date";

        static final String PROGRESS = "progress";

        static final String PEOPLE_TO_NEXT = "people_to_next";
    }

    /**
     * Selects every programme list column, including _id and value from ListColumns.
     */
    public static final String[] PROGRAMME_LIST_PROJECTION =
    {
            ProgrammeListColumns._ID, ProgrammeListColumns.VALUE, ProgrammeListColumns.DATE,
            ProgrammeListColumns.STATE, ProgrammeListColumns.PEOPLE_TO_NEXT,
            ProgrammeListColumns.PROGRESS,
    };

    /**
     * progress defaults to 0, so rows inserted by updateQuestions start with no progress; _id as
     * INTEGER PRIMARY KEY is assigned on insert when not given.
     */
    public static final String SQL_CREATE_TABLE_PROGRAMME_LIST =
            "CREATE TABLE IF NOT EXISTS " + PROGRAMME_LIST + " (" + ProgrammeListColumns._ID
                    + " INTEGER PRIMARY KEY," + ProgrammeListColumns.VALUE + " INTEGER,"
                    + ProgrammeListColumns.DATE + " DATE," + ProgrammeListColumns.STATE
                    + " INTEGER," + ProgrammeListColumns.PEOPLE_TO_NEXT + " INTEGER,"
                    + ProgrammeListColumns.PROGRESS + " INTEGER DEFAULT 0);";

    /**
     * Column names of the draw table.
     */
    public interface DrawColumns extends BaseColumns
    {
        static final String DATE = "date";
        
        static final String NUMBER = "number";
        
        static final String TYPE = "type";
        
        //描述
        static final String DESCRIPTION = "description";
        
        static final String RESULT = "result";
    }

    public static final String[] DRAW_PROJECTION =
    {
            DrawColumns._ID, DrawColumns.DATE, DrawColumns.NUMBER, DrawColumns.TYPE, DrawColumns.DESCRIPTION, DrawColumns.RESULT,
    };
    
    /**
     * type defaults to DRAW_TYPE_NO_PRIZE and result to 0, so a draw row inserted without them
     * counts as no prize.
     */
    public static final String SQL_CREATE_DRAW = "CREATE TABLE IF NOT EXISTS "
            + DRAW + " (" + DrawColumns._ID
            + " INTEGER PRIMARY KEY," + DrawColumns.DATE + " DATE,"
            + DrawColumns.NUMBER + " TEXT," + DrawColumns.TYPE + " INTEGER DEFAULT "
            + DRAW_TYPE_NO_PRIZE + "," + DrawColumns.DESCRIPTION + " TEXT," + DrawColumns.RESULT
            + " INTEGER DEFAULT 0);";
}
