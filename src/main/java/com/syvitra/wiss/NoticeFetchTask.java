/*
 * Fetches a notice as JSON over HTTP on the background thread and, back on the UI thread, may show
 * it in a NoticeDialog. doInBackground delegates to fetchNotice, which returns null on any
 * failure, and onPostExecute delegates to showNotice. A notice appears only when its "open" field
 * is 1 and its "id" differs from the stored notice_id.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.tools.HttpClientWrapper;

import org.json.JSONObject;

class NoticeFetchTask extends AsyncTask<String, Void, String> {
	final HomeActivity activity;

	NoticeFetchTask(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	protected String fetchNotice(String... params) {
		String json;
		try {
			HttpClientWrapper http = new HttpClientWrapper();
			json = http.get("http://www.quiznotice.example/resource/notice/show");
			
			Log.v("devtag", "notice:" + json);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	protected void showNotice(String json) {
		super.onPostExecute(json);
		// Any JSON error, such as a missing field, is printed, and nothing further happens.
		try {
			if (json != null) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.getInt("open") == 1) {
					// For example, a stored 0 and a server id of 7 show the notice and store 7.
					// The next fetch with id 7 shows nothing until the id changes.
					if (prefs.getInt("notice_id", 0) != jsonObj
							.getInt("id")) {
						NoticeDialog noticeDlg = new NoticeDialog(activity,
								activity, R.style.MyDialog);
						String link = jsonObj.getString("url");
						// The url is added on its own line only when it begins with "http";
						// otherwise only the indented content is shown.
						if(link.startsWith("http")) {
							noticeDlg.setNoticeText("    "
									+ jsonObj.getString("content") + "\n"
									+ link);
						}
						else {
							noticeDlg.setNoticeText("    "
									+ jsonObj.getString("content")); 
						}
						noticeDlg.show();

						prefs.edit()
								.putInt("notice_id", jsonObj.getInt("id"))
								.commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String res = null;
		res = fetchNotice(params);
		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		showNotice(result);
	}
}
