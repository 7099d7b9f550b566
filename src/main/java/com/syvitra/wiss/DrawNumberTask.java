/*
 * Asks the server for a lottery draw in the background. On the main thread it stores the drawn
 * number, scrolls the four wheels to it and appends it to pendingValue. Any failure instead posts
 * code 101 to the activity's uiHandler.
 */
package com.syvitra.wiss;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Message;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.tools.LotteryApi;

import org.json.JSONObject;

class DrawNumberTask extends AsyncTask<String, Integer, String> {
	
	final DrawActivity activity;
	
	DrawNumberTask(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return LotteryApi.getInstance().drawLottery();
	}
	
	@Override 
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Message msg = new Message();
		msg.what = 101;
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// A reply counts as a success when it has no code field or its code is 100.
				if (!json.has("code") || json.getInt("code") == 100) {
					// Example: the value 07231945 sends the wheels to 7, 23, 19 and 45 over 2000,
					// 3000, 4000 and 5000 ms, so they stop one after another.
					String drawValue = json.getString("value");
					ContentValues cv = new ContentValues();
					cv.put("date", json.getString("date"));
					cv.put("number", drawValue);
					SQLiteDatabase db = AppDatabases.getInstance().getCommonDatabase();
					db.insert("draw", null, cv);
					// each pair of digits sets the target of one wheel
					activity.getWheel(R.id.wheel_1).scroll(Integer.parseInt(drawValue.substring(0, 2)), 2000);
					activity.getWheel(R.id.wheel_2).scroll(Integer.parseInt(drawValue.substring(2, 4)), 3000);
					activity.getWheel(R.id.wheel_3).scroll(Integer.parseInt(drawValue.substring(4, 6)), 4000);
					activity.getWheel(R.id.wheel_4).scroll(Integer.parseInt(drawValue.substring(6, 8)), 5000);
					activity.pendingValue += drawValue;
					// Returning here skips sending 101.
					return;
				} else {
					msg.obj = json.getString("message");
				}
			} catch (Exception e) {
				// A parse error, or a value shorter than eight characters, ends up here and falls
				// through to send 101 without a message.
				e.printStackTrace();
			}
		} 
		activity.uiHandler.sendMessage(msg);
	}

}
