/*
 * Startup screen: onCreate starts the score SDK with this activity as a listener whose callbacks
 * only log, asks the application to initialise its SDKs, runs DataLoadTask against the update
 * address, and registers a login listener with WiGame. The class also carries helpers for the
 * question database: extractQuestionDb inflates the bundled asset into the app's database path and
 * then opens and merges it through QuestionRepository, importQuestions builds tables from JSON
 * files in an external storage folder, and exportQuestionZip compresses the database back to
 * external storage.
 */
package com.syvitra.wiss;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.Utils;
import com.syvitra.wiss.tools.WiyunLoginListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements com.dranero.escore.sdk.data.CallbackListener {
	private static final String UPDATE_URL = "http://updates.example/updateandroid/update.txt";
	private static final int MSG_PAGE_101 = 101;
	private static final int MSG_PAGE_102 = 102;
	/**
	 * Created in the constructor with a SplashHandler bound to this activity.
	 */
	Handler handler;

	public SplashActivity() {
		handler = new SplashHandler(this);
	}

	/**
	 * The asset is a raw zlib stream, not a zip archive, the same format exportQuestionZip writes;
	 * an existing file is overwritten, since createNewFile does nothing then and FileOutputStream
	 * truncates it.
	 */
	final void extractQuestionDb() {
		InflaterInputStream in;
		try {
			in = new InflaterInputStream(getAssets().open("question.zip"));
			File file = getDatabasePath(AppDatabases.QUESTION_DB_NAME);
			// The databases directory may not exist yet on a first run.
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			in.close();
			// question.db is opened, and merged, only after the extracted file is fully written and closed.
			QuestionRepository.getInstance().init(this);
			QuestionRepository.getInstance().mergeProgrammes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// ////////////////// Import question db from sdcard //////////////////
	// ////////////////////////////////////////////////////////////////////
	private synchronized void importQuestions(SQLiteDatabase db) {
		// All inserts share one transaction that is committed at the end.
		db.beginTransaction();
		// month of the previous file
		int alpha = 0;
		// people_to_next for the next file of the same month
		int number = 3;
		// only the first programme is unlocked
		int state = 1;
		// 数据文件
		File folder = new File("/sdcard/tiku");
		db.execSQL("CREATE TABLE IF NOT EXISTS programmelist (_id INTEGER PRIMARY KEY,value INTEGER,date DATE,state INTEGER,people_to_next INTEGER,progress INTEGER DEFAULT 0);");
		db.execSQL("CREATE TABLE IF NOT EXISTS question (_id INTEGER PRIMARY KEY,question TEXT,a TEXT,b TEXT,c TEXT,d TEXT,right TEXT,level INTEGER,category INTEGER,type INTEGER,season INTEGER,date DATE,owner INTEGER DEFAULT -1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS draw (_id INTEGER PRIMARY KEY,date DATE,number TEXT,type INTEGER DEFAULT 0,description TEXT,result INTEGER DEFAULT 0);");
		if (folder.isDirectory()) {
			String[] files = folder.list();
			for (int i = 0; i < files.length; i++) {
				File f = new File("/sdcard/tiku/" + files[i]);
				String filename = f.getName();
				// Each file name must start with eight date digits; characters 4 and 5 give the
				// month.
				String date = filename.substring(0, 8);
				Log.v("appdebug", f.getName());

				ContentValues cv = new ContentValues();
				int month = Integer.parseInt(date.substring(4, 6));
				cv.put("value", month);
				cv.put("date", date);
				// people_to_next follows listing order: the first file of each month gets 3 and
				// later files of that month get 4, 5, 6, 7, then 8 for the rest; only the very
				// first file gets state 1.
				if (month != alpha) {
					if (state == 1) {
						state = 0;
						cv.put("state", 1);
					} else {
						cv.put("state", 0);
					}
					alpha = month;
					number = 3;
					cv.put("people_to_next", number);
					number++;
				} else {
					cv.put("state", 0);
					if (number < 8) {
						cv.put("people_to_next", number);
						number++;
					} else {
						cv.put("people_to_next", 8);
					}
				}

				db.insert("programmelist", null, cv);// 添加一条数据

				try {
					FileInputStream fis = new FileInputStream(f);
					String result = Utils.readStream(fis);

					JSONObject jsonObject = new JSONObject(result);
					// Each file must hold keys "0" to "9", each an array of questions whose key
					// becomes the owner; a missing key throws JSONException, caught below, which
					// skips the rest of that file while its programmelist row stays.
					for (int j = 0; j < 10; j++) {
						JSONArray jsonArray = jsonObject.getJSONArray("" + j);
						for (int k = 0; k < jsonArray.length(); k++) {
							JSONObject infomation = jsonArray.getJSONObject(k);
							ContentValues questionCv = new ContentValues();
							questionCv.put("question",
									infomation.getString("title"));
							questionCv.put("a", infomation.getString("a"));
							questionCv.put("b", infomation.getString("b"));
							questionCv.put("c", infomation.getString("c"));
							questionCv.put("d", infomation.getString("d"));
							questionCv.put("right", infomation.getString("right"));
							questionCv.put("date", date);
							questionCv.put("owner", j);
							db.insert("question", null, questionCv);
						}

					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// ////////////////////////////////////////////////////////////////////
	// ////////////////// zip question db to sdcard /////////////////
	// ////////////////////////////////////////////////////////////////////
	private void exportQuestionZip() {
		// Compresses the question database file, as DeflaterOutputStream's zlib stream, into the
		// format extractQuestionDb reads back.
		File file = new File(AppDatabases.getInstance().getQuestionDatabase()
				.getPath());
		File output = new File("/sdcard/question.zip");
		try {
			DeflaterOutputStream dos = new DeflaterOutputStream(
					new FileOutputStream(output));
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, length);
			}
			dos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onProgress(int updateScoreStatuSuccess, int totalBalance, int pointEarned, String unitName) {
		Log.v("appdebug", "splash updateScoreSuccess");
	}

	@Override
	public void onError(int updateScoreStatus, int totalBalance, String unitName) {
		Log.v("appdebug", "splash updateScoreFailed");		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		com.dranero.escore.sdk.EScoreSdk.getInstance(this, this).initSdk(this);
		((XqmApplication) getApplication()).initSdks();
		DataLoadTask dataLoadTask = new DataLoadTask(this);
		// UPDATE_URL is the task's only argument.
		dataLoadTask.execute(UPDATE_URL);
		
		WiGame.setLoginClient(new WiyunLoginListener(this));
	}
}
