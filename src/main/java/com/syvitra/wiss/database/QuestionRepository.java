/*
 * Singleton over question.db and common.db, both opened in init through AppDatabases, so
 * AppDatabases.init must run first. importQuestions adds programme rows from a JSON list and
 * downloads each programme's questions. The state column marks a programme done; importQuestions
 * sets it from an earlier row, and updateProgress sets it on the next row once a goal is reached.
 * Readers build QuestionItem lists at random, by id, or by date and owner. mergeProgrammes copies
 * newer programme rows from question.db into common.db, and restoreProgress copies progress back
 * from a backup file.
 */
package com.syvitra.wiss.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvitra.wiss.tools.HttpClientWrapper;
import com.syvitra.wiss.tools.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionRepository {
	private static QuestionRepository instance = null;
	/**
	 * Both handles stay null until init runs, and every other method uses them.
	 */
	private SQLiteDatabase questionDb;
	private SQLiteDatabase commonDb;

	private QuestionRepository() {

	}

	public static QuestionRepository getInstance() {
		if (instance == null) {
			instance = new QuestionRepository();
		}

		return instance;
	}

	/**
	 * Both handles come from AppDatabases, so opening throws if its init has not registered the
	 * names.
	 */
	public void init(Context context) {
		questionDb = AppDatabases.getInstance().getQuestionDatabase();
		commonDb = AppDatabases.getInstance().getCommonDatabase();
	}

	/**
	 * Copies state, people_to_next and progress from each programmelist row of the backup file
	 * onto the common.db row with the same date. Backup rows with no matching date change nothing,
	 * and no rows are added.
	 */
	public void restoreProgress(Context context, String backupFileName) {
		SQLiteOpenHelper helper = new BackupDatabaseHelper(this, context,
				backupFileName, null, AppDatabases.VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("programmelist", DbConstants.PROGRAMME_COLUMNS,
				null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				ContentValues values = new ContentValues();
				values.put("state",
						cursor.getInt(cursor.getColumnIndex("state")));
				values.put("people_to_next",
						cursor.getInt(cursor.getColumnIndex("people_to_next")));
				values.put("progress",
						cursor.getInt(cursor.getColumnIndex("progress")));
				commonDb.update(
						"programmelist",
						values,
						"date = "
								+ cursor.getString(cursor
										.getColumnIndex("date")), null);
			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close();
	}

	/**
	 * For each programme in "jiemu" whose date is not stored yet, downloads its questions, then
	 * adds a programmelist row. A JSON or network error stops the rest of the loop. Programmes
	 * already inserted remain.
	 */
	public void importQuestions(String jsonString) {

		try {
			HttpClientWrapper client = new HttpClientWrapper();
			JSONObject object = new JSONObject(jsonString);
			// Programmes are listed under the key jiemu, and each one needs a date, a value and a
			// url.
			JSONArray programmeArr = object.getJSONArray("jiemu");
			for (int i = 0; i < programmeArr.length(); i++) {
				JSONObject obj = programmeArr.getJSONObject(i);
				
				// A date that is already stored is skipped, so running the import again with the
				// same list adds nothing twice.
				if(!commonDb.query("programmelist", null,
						"date = ?", new String[] { obj.getString("date") }, null, null, null).moveToFirst()) {
						ContentValues values = new ContentValues();
						values.put("value", obj.getString("value"));
						values.put("date", obj.getString("date"));
	
						Log.v("wissdb", obj.getString("date"));
	
						// Counted before the new row is inserted, so the first programme with a
						// given value sees 0.
						Cursor cursor = commonDb.query("programmelist", null,
								"value = ?", new String[] { obj.getString("value") }, null, null,
								null);
						int count = cursor.getCount();
	
						// The newest row (highest _id) whose value is not above the new one
						// decides the starting state.
						cursor = commonDb.query(
								"programmelist",
								null,
								"value <= ?",
								new String[] { obj.getString("value") }, null, null, "_id desc");
						
						if (cursor.moveToFirst()) {
							// The new programme starts done when that row has reached its
							// people_to_next goal. If no such row exists, state is not set at all.
							if ((cursor.getInt(cursor.getColumnIndex("progress")) >= cursor
									.getInt(cursor.getColumnIndex("people_to_next")))) {
								values.put("state", DbConstants.FLAG_DONE);
							} else
								values.put("state", 0);
						}
						// The goal grows with how many programmes share the value: 0 gives 3, 1 to
						// 4 give count + 3 (2 gives 5), and 5 or more give 8.
						if (count == 0) {
							values.put("people_to_next", 3);
						} else if (count < 5) {
							values.put("people_to_next", count + 3);
						} else {
							values.put("people_to_next", 8);
						}
	
						String str = client.fetch(obj.getString("url"));
	
						JSONObject questionObj = new JSONObject(str);
						// All questions of one programme go in one transaction. An exception
						// before setTransactionSuccessful makes endTransaction roll them back.
						questionDb.beginTransaction();
						try {
						// The reply holds arrays under the keys "0" to "9", and each key's index
						// becomes the owner of its questions. A missing key throws JSONException.
						for (int index = 0; index < 10; index++) {
							JSONArray questionArr = questionObj.getJSONArray(""
									+ index);
							for (int j = 0; j < questionArr.length(); j++) {
								JSONObject jsonObj = questionArr.getJSONObject(j);
	
								ContentValues questionValues = new ContentValues();
								questionValues.put("question", jsonObj.getString("title"));
								questionValues.put("a", jsonObj.getString("a"));
								questionValues.put("b", jsonObj.getString("b"));
								questionValues.put("c", jsonObj.getString("c"));
								questionValues.put("d", jsonObj.getString("d"));
								questionValues.put("right", jsonObj.getString("right"));
								questionValues.put("date", obj.getString("date"));
								questionValues.put("owner", index);
								questionDb.insert("question", null, questionValues);
							}
						}
						questionDb.setTransactionSuccessful();
						} finally {
							questionDb.endTransaction();
						}
						// The programme row is stored only once its questions are, so a failed
						// download is tried again on the next update.
						commonDb.insert("programmelist", null, values);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress only ever rises: a value at or below the stored one changes nothing. When the new
	 * value reaches this row's people_to_next, the next row is marked done if it was not done.
	 * Example: with goal 5 and stored 3, progress 4 just stores 4, while progress 5 stores 5 and
	 * unlocks the next row.
	 */
	public void updateProgress(String date, int progress) {
		Cursor cursor = commonDb.query("programmelist", null, "date = " + date,
				null, null, null, null);
		if (cursor.moveToFirst()) {
			if (cursor.getInt(cursor.getColumnIndex("progress")) < progress) {
				ContentValues values = new ContentValues();
				values.put("progress", progress);
				commonDb.update("programmelist", values, "date = " + date, null);
				if (progress >= cursor.getInt(cursor
						.getColumnIndex("people_to_next"))) {
					// The next programme is taken as the row whose _id is one higher; if no such
					// row exists, nothing is unlocked.
					int id = cursor.getInt(cursor.getColumnIndex("_id")) + 1;
					cursor = commonDb.query("programmelist", null, "_id = "
							+ id, null, null, null, null);
					if (cursor.moveToFirst()) {
						if (cursor.getInt(cursor.getColumnIndex("state")) == DbConstants.FLAG_NOT_DONE) {
							values = new ContentValues();
							values.put("state", DbConstants.FLAG_DONE);
							commonDb.update("programmelist", values, "_id = "
									+ id, null);
						}
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Picks count unique random ids up to the row count. Ids with no row are dropped, so
	 * fewer items can come back.
	 */
	public ArrayList getRandomQuestions(int count) {
		ArrayList result = new ArrayList();

		Cursor cursor = questionDb
				.rawQuery("select count(*) from question", null);

		// Used only if the count query returns no row.
		int questionsCount = 6588;
		if (cursor.moveToFirst()) {
			questionsCount = cursor.getInt(0);
		}

		cursor.close();

		ArrayList ids = Utils.randomUniqueInts(count, questionsCount);
		// One query per id, so the result follows the order of the ids from randomUniqueInts.
		for (int i = 0; i < ids.size(); i++) {
			cursor = questionDb.query(DbConstants.TABLE_QUESTION,
					DbConstants.QUESTION_COLUMNS, " _id= " + ids.get(i), null, null, null,
					null);
			if (cursor.moveToFirst()) {
				QuestionItem item = new QuestionItem();
				item.question = cursor.getString(cursor.getColumnIndex("question"));
				item.optionA = cursor.getString(cursor.getColumnIndex("a"));
				item.optionB = cursor.getString(cursor.getColumnIndex("b"));
				item.optionC = cursor.getString(cursor.getColumnIndex("c"));
				item.optionD = cursor.getString(cursor.getColumnIndex("d"));
				item.rightAnswer = cursor.getString(cursor.getColumnIndex("right"));
				result.add(item);
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Looks up each id in turn, keeping the input order and skipping ids that have no row. An
	 * empty array gives an empty list.
	 */
	public ArrayList getQuestionsByIds(int[] ids) {
		ArrayList result = new ArrayList();

		for (int i = 0; i < ids.length; i++) {
			Cursor cursor = questionDb.query("question",
					DbConstants.QUESTION_COLUMNS, " _id= " + ids[i], null, null, null,
					null);
			if (cursor.moveToFirst()) {
				QuestionItem item = new QuestionItem();
				item.question = cursor.getString(cursor
						.getColumnIndex("question"));
				item.optionA = cursor.getString(cursor.getColumnIndex("a"));
				item.optionB = cursor.getString(cursor.getColumnIndex("b"));
				item.optionC = cursor.getString(cursor.getColumnIndex("c"));
				item.optionD = cursor.getString(cursor.getColumnIndex("d"));
				item.rightAnswer = cursor
						.getString(cursor.getColumnIndex("right"));
				result.add(item);
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * The questions of one challenger (owner 0 to 9) of the programme of the given date, in order.
	 */
	public ArrayList getQuestions(String date, int owner) {
		Cursor cursor = questionDb.query(DbConstants.TABLE_QUESTION, new String[] { "_id" },
				"date = ? and owner = ?", new String[] { date, "" + owner }, null, null, "_id asc");
		// Sized from the cursor count. moveToNext, starting before the first row, fills it in _id
		// order.
		int[] ids = new int[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			ids[i] = cursor.getInt(0);
		}
		cursor.close();
		return getQuestionsByIds(ids);
	}

	/**
	 * Takes the done programme with the latest date (dates compare as text) and maps its value by
	 * the year in the first four characters. 2012 gives value - 2 and 2013 gives value + 9, so
	 * 2013 with value 3 gives 12. Any other year, or no done programme, gives 1.
	 */
	public int getSeasonProgress() {
		Cursor cursor = commonDb.query(DbConstants.TABLE_PROGRAMME,
				DbConstants.PROGRAMME_COLUMNS, "state = 1", null, null, null,
				"date desc");

		if (cursor.moveToFirst()) {
			String season = cursor.getString(cursor.getColumnIndex("date"))
					.substring(0, 4);
			int value = cursor.getInt(cursor.getColumnIndex("value"));
			Log.v("wissdb", "getSeasonProgress:" + season + " " + value);
			if ("2012".equals(season)) {
				return value - 2;
			} else if ("2013".equals(season)) {
				return value + 9;
			}
		}

		return 1;
	}
	
	/**
	 * Copies the programmelist rows of question.db whose _id is above the highest _id in
	 * common.db, oldest first. Example: if common.db ends at 20 and question.db at 25, rows 21 to
	 * 25 are added. An empty common.db gives max 0, so every row is copied.
	 */
	public void mergeProgrammes()
	{
		Cursor cursor = commonDb.query(DbConstants.TABLE_PROGRAMME,
				DbConstants.PROGRAMME_COLUMNS, null, null, null,
				null, "_id desc");
		int max = 0;
		if(cursor.moveToFirst())
		{
			max = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		
		Log.v("wissdb", "max:"+max);
		
		cursor = questionDb.query(DbConstants.TABLE_PROGRAMME, DbConstants.PROGRAMME_COLUMNS,
				"_id > "+max, null,
				null, null, "_id asc");
		
		if(cursor.moveToFirst())
		{
			// One transaction covers all copied rows.
			commonDb.beginTransaction();
			do {
				ContentValues values = new ContentValues();
				values.put(ProgrammeColumns.DATE_COLUMN, cursor.getString(cursor.getColumnIndex(ProgrammeColumns.DATE_COLUMN)));
				values.put(ProgrammeColumns.PEOPLE_TO_NEXT_COLUMN, cursor.getInt(cursor.getColumnIndex(ProgrammeColumns.PEOPLE_TO_NEXT_COLUMN)));
				values.put(ProgrammeColumns.PROGRESS_COLUMN, cursor.getInt(cursor.getColumnIndex(ProgrammeColumns.PROGRESS_COLUMN)));
				values.put(ProgrammeColumns.STATE_COLUMN, cursor.getInt(cursor.getColumnIndex(ProgrammeColumns.STATE_COLUMN)));
				// _id is not copied, so common.db assigns new ids in the same ascending order.
				values.put(ProgrammeColumns.VALUE_COLUMN, cursor.getInt(cursor.getColumnIndex(ProgrammeColumns.VALUE_COLUMN)));
				
				// CONFLICT_IGNORE makes a constraint clash skip the row instead of failing. The
				// log shows the new row id, or -1 for a skipped row.
				Log.v("wissdb", "insert:"+commonDb.insertWithOnConflict(DbConstants.TABLE_PROGRAMME, null, values, SQLiteDatabase.CONFLICT_IGNORE));
				
			} while(cursor.moveToNext());
			commonDb.setTransactionSuccessful();
			commonDb.endTransaction();
			cursor.close();
		}
	}
}
