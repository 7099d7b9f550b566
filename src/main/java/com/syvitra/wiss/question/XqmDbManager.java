/*
 * Keeps handles to the question and common databases and moves data between them, a remote JSON
 * source and an older database file. init must run after XqmDatabase.setupDataBase so both handles
 * exist, and every other method reads them. updateQuestions adds programme rows to the common
 * database and downloads their questions into the question database. updateProgress records scores
 * and unlocks the next programme, and the getters build QuestionInfo lists by row id. afterUnzipDb
 * and moveListFromOld copy programme data from another database into the common one.
 */
package com.syvitra.wiss.question;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvitra.wiss.tools.XqmHttpClient;
import com.syvitra.wiss.tools.XqmUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XqmDbManager
{
    private static XqmDbManager mInstance = null;

    /**
     * Writable handles obtained once in init and reused by every method that follows.
     */
    private SQLiteDatabase mQuestionDb;
    private SQLiteDatabase mCommonDb;

    public static XqmDbManager getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new XqmDbManager();
        }
        return mInstance;
    }

    private XqmDbManager()
    {

    }

    /**
     * Both getters throw IllegalStateException unless XqmDatabase.setupDataBase has registered the
     * database names.
     */
    public void init(Context context)
    {
        mQuestionDb = XqmDatabase.getInstance().getQuestionDb();
        mCommonDb = XqmDatabase.getInstance().getCommonDb();
    }

    /**
     * Parses a JSON object whose "jiemu" array lists programmes, each with date, value and url. A
     * programme whose date already has a row is skipped; for a new one it builds a programme row,
     * fetches its questions over HTTP, inserts them and then inserts the row. JSON, protocol and
     * I/O errors are only printed and end the loop, so later items are not processed while rows
     * already inserted stay.
     */
    public void updateQuestions(String listString)
    {
        try
        {
        	XqmHttpClient http = new XqmHttpClient();
        	
            JSONObject listJson = new JSONObject(listString);
            // A missing "jiemu" key throws JSONException before anything is written.
            JSONArray listArray = listJson.getJSONArray("jiemu");
            for (int i = 0; i < listArray.length(); i++)
            {
                JSONObject singleItem = listArray.getJSONObject(i);
                Cursor checkCursor = null;
                // The date is what decides whether a programme is already stored.
                checkCursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST, null, "date = ?",
                        new String[] { singleItem.getString("date") }, null, null, null);
                if (!checkCursor.moveToFirst())
                {
                    ContentValues values = new ContentValues();
                    values.put("value", singleItem.getString("value"));
                    values.put("date", singleItem.getString("date"));
                    Log.v("jinwei", singleItem.getString("date"));
                    // Counts existing rows with the same value; this count sets people_to_next
                    // below.
                    int countToItem = 0;
                    Cursor cursor = null;
                    cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST, null, "value = ?",
                            new String[] { singleItem.getString("value") }, null, null, null);
                    countToItem = cursor.getCount();
                    // The row with the largest _id among those whose value is not above the new
                    // one decides the new row's state.
                    cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST, null, "value <= ?",
                            new String[] { singleItem.getString("value") }, null, null, "_id desc");
                    // If no such row exists, state is not put and the column stays NULL.
                    if (cursor.moveToFirst())
                    {
                        int progress = cursor.getInt(cursor.getColumnIndex("progress"));
                        int nextLimit = cursor.getInt(cursor.getColumnIndex("people_to_next"));
                        // Example: progress 5 with people_to_next 5 gives unlocked; progress 4
                        // with the same limit gives locked.
                        if (progress >= nextLimit)
                        {
                            values.put("state", XqmTableDefine.PROGRAMME_LIST_STATE_UNLOCK);
                        }
                        else
                        {
                            values.put("state", XqmTableDefine.PROGRAMME_LIST_STATE_LOCK);
                        }
                    }
                    // Example: with 0 rows of this value people_to_next is 3, with 2 it is 5, with
                    // 4 it is 7, and with 5 or more it is capped at 8.
                    if (countToItem == 0)
                    {
                        values.put("people_to_next", 3);
                    }
                    else if (countToItem < 5)
                    {
                        values.put("people_to_next", countToItem + 3);
                    }
                    else
                    {
                        values.put("people_to_next", 8);
                    }
                    // The response must be a JSON object with keys "0" to "9", each an array of
                    // questions; a missing key throws JSONException.
                    String response = http.getBodyString(singleItem.getString("url"));
                    JSONObject questionJson = new JSONObject(response);
                    // All questions of one programme share a transaction: if an exception comes
                    // before setTransactionSuccessful, endTransaction rolls them all back and the
                    // programme row below is not inserted.
                    mQuestionDb.beginTransaction();
                    try
                    {
                        for (int j = 0; j < 10; j++)
                        {
                            JSONArray questionArray = questionJson.getJSONArray(j + "");
                            for (int k = 0; k < questionArray.length(); k++)
                            {
                                JSONObject singleQuestion = questionArray.getJSONObject(k);
                                ContentValues valuesQuestion = new ContentValues();
                                valuesQuestion.put("question", singleQuestion.getString("title"));
                                valuesQuestion.put("a", singleQuestion.getString("a"));
                                valuesQuestion.put("b", singleQuestion.getString("b"));
                                valuesQuestion.put("c", singleQuestion.getString("c"));
                                valuesQuestion.put("d", singleQuestion.getString("d"));
                                valuesQuestion.put("right", singleQuestion.getString("right"));
                                valuesQuestion.put("date", singleItem.getString("date"));
                                // owner records which of the ten groups, 0 to 9, the question came
                                // from.
                                valuesQuestion.put("owner", j);
                                mQuestionDb.insert(XqmTableDefine.QUESTION, null, valuesQuestion);
                            }
                        }
                        mQuestionDb.setTransactionSuccessful();
                    }
                    finally
                    {
                        mQuestionDb.endTransaction();
                    }
                    // The programme row is stored only once its questions are, so a failed download
                    // is tried again on the next update.
                    mCommonDb.insert(XqmTableDefine.PROGRAMME_LIST, null, values);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Raises the stored progress of the programme with this date and never lowers it; an unknown
     * date or a progress not above the stored one changes nothing. When the new progress reaches
     * that row's people_to_next, the row with the next _id is unlocked if it is locked. Example:
     * stored 3, people_to_next 5, progress 5 stores 5 and unlocks row _id+1.
     */
    public void updateProgress(String date, int progress)
    {
        Cursor cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST, null, "date = ?",
                new String[] { date }, null, null, null);
        if (cursor.moveToFirst())
        {
            int oldProgress = cursor.getInt(cursor.getColumnIndex("progress"));
            // Progress only grows, so replaying a lower score cannot undo an unlock.
            if (oldProgress < progress)
            {
                ContentValues values = new ContentValues();
                values.put("progress", progress);
                mCommonDb.update(XqmTableDefine.PROGRAMME_LIST, values, "date = ?", new String[] { date });
                // The cursor still holds the row read before the update, but the update changed
                // only progress, so people_to_next read here is current.
                if (progress >= cursor.getInt(cursor.getColumnIndex("people_to_next")))
                {
                    // The following programme is the row whose _id is one higher, not the next
                    // date.
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    id = id + 1;
                    cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST, null, "_id = " + id,
                            null, null, null, null);
                    // If no row has that _id, nothing is unlocked.
                    if (cursor.moveToFirst())
                    {
                        int nextState = cursor.getInt(cursor.getColumnIndex("state"));
                        // Only a locked row is rewritten, so an already unlocked row is left
                        // untouched.
                        if (nextState == XqmTableDefine.PROGRAMME_LIST_STATE_LOCK)
                        {
                            ContentValues unlockValues = new ContentValues();
                            unlockValues.put("state", XqmTableDefine.PROGRAMME_LIST_STATE_UNLOCK);
                            mCommonDb.update(XqmTableDefine.PROGRAMME_LIST, unlockValues, "_id = "
                                    + id, null);
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Picks count question ids from XqmUtils.getRandom, bounded by the current row count, and
     * loads each id that matches a row. Ids with no row are skipped, so the list can be shorter
     * than count.
     */
    public ArrayList<QuestionInfo> getRandomQuestionList(int count)
    {
        ArrayList<QuestionInfo> retList = new ArrayList<QuestionInfo>();
        Cursor cursor = mQuestionDb.rawQuery("select count(*) from question", null);
        // Kept only if the count query returns no row.
        int totalCount = 6588;
        if (cursor.moveToFirst())
        {
            totalCount = cursor.getInt(0);
        }
        cursor.close();
        ArrayList<Integer> randomList = XqmUtils.getRandom(count, totalCount);

        for (int i = 0; i < randomList.size(); i++)
        {
            // Each id is looked up by _id alone; a gap in ids adds nothing to the list.
            cursor = mQuestionDb.query(XqmTableDefine.QUESTION,
                    XqmTableDefine.QUESTION_PROJECTION, " _id= " + String.valueOf(randomList.get(i)),
                    null, null, null, null);
            if (cursor.moveToFirst())
            {
                QuestionInfo info = new QuestionInfo();
                info.question = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.CONTENT));
                info.answerA = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_A));
                info.answerB = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_B));
                info.answerC = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_C));
                info.answerD = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_D));
                info.right = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.ANSWER));
                retList.add(info);
            }
            cursor.close();
        }
        return retList;
    }

    /**
     * Loads the questions for the given _id values in the given order. Ids with no row are
     * skipped, and an empty array gives an empty list.
     */
    public ArrayList<QuestionInfo> getQuestionList(int[] idList)
    {
        ArrayList<QuestionInfo> retList = new ArrayList<QuestionInfo>();
        for (int i = 0; i < idList.length; i++)
        {
            Cursor cursor = mQuestionDb.query(XqmTableDefine.QUESTION,
                    XqmTableDefine.QUESTION_PROJECTION, " _id= " + idList[i], null, null, null,
                    null);
            if (cursor.moveToFirst())
            {
                QuestionInfo info = new QuestionInfo();
                info.question = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.CONTENT));
                info.answerA = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_A));
                info.answerB = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_B));
                info.answerC = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_C));
                info.answerD = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.OPTION_D));
                info.right = cursor.getString(cursor
                        .getColumnIndex(XqmTableDefine.QuestionColumns.ANSWER));
                retList.add(info);
            }
            cursor.close();
        }
        return retList;
    }

    /**
     * Finds the unlocked programme with the latest date and maps its value to a running number
     * using the first four characters of its date. Example: a date starting "2013" with value 4
     * gives 13, and "2012" with value 4 gives 2. Any other prefix, or no unlocked row, returns 1.
     */
    public int getSeasonProgress()
    {
        int retValue = 1;
        Cursor cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST,
                XqmTableDefine.PROGRAMME_LIST_PROJECTION, "state = " + XqmTableDefine.PROGRAMME_LIST_STATE_UNLOCK, null, null, null, "date desc");
        if (cursor.moveToFirst())
        {
            // A date shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            String seasonString = cursor.getString(cursor
                    .getColumnIndex(XqmTableDefine.ProgrammeListColumns.DATE)).substring(0, 4);
            int idMaxValue = cursor.getInt(cursor
                    .getColumnIndex(XqmTableDefine.ProgrammeListColumns.VALUE));
            Log.v("jinwei", "getSeasonProgress:" + seasonString + " " + idMaxValue);
            if ("2012".equals(seasonString))
            {
                retValue = idMaxValue - 2;
            }
            else if ("2013".equals(seasonString))
            {
                retValue = idMaxValue + 9;
            }
        }
        return retValue;
    }
    
    /**
     * Copies programme rows from the question database's own programme list table into the common
     * database, taking only source rows whose _id is above the largest _id already in the common
     * table. Example: with common max _id 40, source rows 41 and up are copied in _id order; with
     * an empty common table max stays 0 and every row is copied.
     */
    public void afterUnzipDb()
    {
        Cursor cursor = mCommonDb.query(XqmTableDefine.PROGRAMME_LIST,
                XqmTableDefine.PROGRAMME_LIST_PROJECTION, null, null, null, null,
                "_id desc");
        int max = 0;
        if (cursor.moveToFirst())
        {
            max = cursor.getInt(cursor.getColumnIndex(XqmTableDefine.ListColumns._ID));
        }
        Log.v("jinwei", "max:" + max);
        // This queries the question database, so it must contain a programme list table or the
        // query throws.
        cursor = mQuestionDb.query(XqmTableDefine.PROGRAMME_LIST,
                XqmTableDefine.PROGRAMME_LIST_PROJECTION, "_id > " + max, null, null, null,
                "_id asc");
        if (cursor.moveToFirst())
        {
            // Every insert shares one transaction, committed only after the loop ends.
            mCommonDb.beginTransaction();
            do
            {
                // _id is not copied, so the common table assigns new ids to the copied rows.
                ContentValues values = new ContentValues();
                values.put(XqmTableDefine.ProgrammeListColumns.DATE,
                        cursor.getString(cursor
                                .getColumnIndex(XqmTableDefine.ProgrammeListColumns.DATE)));
                values.put(XqmTableDefine.ProgrammeListColumns.PEOPLE_TO_NEXT,
                        cursor.getInt(cursor
                                .getColumnIndex(XqmTableDefine.ProgrammeListColumns.PEOPLE_TO_NEXT)));
                values.put(XqmTableDefine.ProgrammeListColumns.PROGRESS,
                        cursor.getInt(cursor
                                .getColumnIndex(XqmTableDefine.ProgrammeListColumns.PROGRESS)));
                values.put(XqmTableDefine.ProgrammeListColumns.STATE, cursor.getInt(cursor
                        .getColumnIndex(XqmTableDefine.ProgrammeListColumns.STATE)));
                values.put(XqmTableDefine.ProgrammeListColumns.VALUE, cursor.getInt(cursor
                        .getColumnIndex(XqmTableDefine.ProgrammeListColumns.VALUE)));
                // With CONFLICT_IGNORE a conflicting row is skipped and -1 is returned and logged.
                long id = mCommonDb.insertWithOnConflict(XqmTableDefine.PROGRAMME_LIST, null,
                        values, SQLiteDatabase.CONFLICT_IGNORE);
                Log.v("jinwei", "insert:" + id);
            }
            while (cursor.moveToNext());
            mCommonDb.setTransactionSuccessful();
            mCommonDb.endTransaction();
            cursor.close();
        }
    }
    
    /**
     * Opens the database file oldDbName with the current version and empty callbacks. For each
     * programme row in it, state, people_to_next and progress are copied onto the common row with
     * the same date. Dates missing from the common database update nothing, value and _id are not
     * copied, and the old database is closed at the end.
     */
    public void moveListFromOld(Context context, String oldDbName)
    {
        // A lower stored version only triggers the empty onUpgrade; a higher one reaches
        // SQLiteOpenHelper's default onDowngrade, which throws.
        SQLiteOpenHelper openhelper = new SQLiteOpenHelper(context, oldDbName, null, XqmDatabase.DATABASE_VERSION){
            
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                
            }
            
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                
            }
            
        };
        // If the file does not exist, it is created empty and the query below throws because the
        // table is missing.
        SQLiteDatabase srcDb = openhelper.getWritableDatabase();
       
        Cursor cursor = srcDb.query(XqmTableDefine.PROGRAMME_LIST, XqmTableDefine.PROGRAMME_LIST_PROJECTION, null, null, null, null, null);
        if (cursor.moveToFirst())
        {
            do
            {
                ContentValues values = new ContentValues();
                values.put(XqmTableDefine.ProgrammeListColumns.STATE, cursor.getInt(cursor.getColumnIndex(XqmTableDefine.ProgrammeListColumns.STATE)));
                values.put(XqmTableDefine.ProgrammeListColumns.PEOPLE_TO_NEXT, cursor.getInt(cursor.getColumnIndex(XqmTableDefine.ProgrammeListColumns.PEOPLE_TO_NEXT)));
                values.put(XqmTableDefine.ProgrammeListColumns.PROGRESS, cursor.getInt(cursor.getColumnIndex(XqmTableDefine.ProgrammeListColumns.PROGRESS)));
                
                String date = cursor.getString(cursor.getColumnIndex(XqmTableDefine.ProgrammeListColumns.DATE));
                
                // Rows are matched by date, since ids in the two databases need not agree.
                mCommonDb.update(XqmTableDefine.PROGRAMME_LIST, values, "date = ?", new String[] { date });
            } while (cursor.moveToNext());
            cursor.close();
        }
        srcDb.close();
    }
}
