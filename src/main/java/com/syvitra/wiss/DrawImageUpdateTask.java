/*
 * Background task that refreshes the three draw pictures. When the stored picture version is below
 * the requested one, it downloads three images to external storage and records the new version.
 * The main thread then shows either the bundled drawables or the stored files.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.tools.Utils;

import java.io.File;

class DrawImageUpdateTask extends AsyncTask<Integer, Integer, Integer> {
	
	final DrawActivity activity;
	
	DrawImageUpdateTask(DrawActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Integer doInBackground(Integer... versions) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing setting counts as version 1, the value for which onPostExecute keeps the
		// bundled drawables.
		int drawVersion = settings.getInt("draw_version", 1);
		// Example: stored 1 with requested 3 downloads the files and returns 3; stored 3 with
		// requested 2 downloads nothing and still returns 3.
		if (drawVersion < versions[0]) {
			Utils.downloadToFile("http://www.quizgame.example/a1.png", Environment.getExternalStorageDirectory().getPath() + "/yzdd/draw/a1.png");
			Utils.downloadToFile("http://www.quizgame.example/a2.png", Environment.getExternalStorageDirectory().getPath() + "/yzdd/draw/a2.png");
			Utils.downloadToFile("http://www.quizgame.example/a3.png", Environment.getExternalStorageDirectory().getPath() + "/yzdd/draw/a3.png");
			// The version is saved after the three download calls, so a later run with the same
			// request skips them.
			settings.edit().putInt("draw_version", versions[0]).commit();
			drawVersion = versions[0];
		}
		Log.v("quizlog", "DrawUpdateTask:" + drawVersion);
		return drawVersion;
	}
	
	@Override 
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Version 1 keeps the packaged images; any other value reads the files from storage.
		if (result == 1) {
			activity.leftTick.setImageResource(R.drawable.a1);
			activity.middleTick.setImageResource(R.drawable.a2);
			activity.rightTick.setImageResource(R.drawable.a3);
		} else {
			File file1 = new File(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a1.png");
			// If a file is absent, that tick keeps its current image.
			if (file1.exists()) {
				activity.leftTick.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a1.png"));
			}
			file1 = new File(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a2.png");
			if (file1.exists()) {
				activity.middleTick.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a2.png"));
			}
			file1 = new File(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a3.png");
			if (file1.exists()) {
				activity.rightTick.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+ "/yzdd/draw/a3.png"));
			}
		}
	}

}
