/*
 * Calls the quiz server's lottery endpoints for the user whose id PkManager holds, so
 * AccountManager must have set that id first. getDrawNumber posts a signed draw request and
 * returns the raw reply. queryDrawNumber fetches results and writes them into the local "draw"
 * table. sendDraw posts the user's name and phone number. Every method catches all exceptions, so
 * failures show only as a null or false result or a stack trace.
 */
package com.syvitra.wiss.tools;

import android.content.ContentValues;
import android.util.Log;

import com.syvitra.wiss.pk.PkManager;
import com.syvitra.wiss.question.XqmDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DrawManager {
	private final static String HOST = "http://www.quiz-server.example";
	private static DrawManager mInstance = null;


	private DrawManager() {
	}

	public static DrawManager getInstance() {
		if (mInstance == null) {
			mInstance = new DrawManager();
		}
		return mInstance;
	}

	/**
	 * Returns the whole response body with line breaks removed, or null if anything throws. The
	 * caller has to parse the result itself.
	 */
	public String getDrawNumber() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", PkManager.getInstance().getUid()));
			final long time = System.currentTimeMillis();
			params.add(new BasicNameValuePair("time", "" + time));
			// The signature is uid + time + time hashed twice with XqmUtils.getMD5. For example,
			// uid "42" at time 1000 hashes "4210001000", and that result is hashed again. The same
			// time value is also sent as "time", so the server can rebuild the signature.
			params.add(new BasicNameValuePair("sig", XqmUtils.getMD5(XqmUtils.getMD5(PkManager.getInstance().getUid() + time + time))));
			
			XqmHttpClient httpclient = new XqmHttpClient();

			// Execute and get the response.
			HttpResponse response = httpclient.post(HOST + "/resource/lottery/draw",
					params);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String buffer = "";
			String resp = "";
			while (buffer != null) {
				resp += buffer;
				buffer = br.readLine();
			}

			Log.v("wiss_debug", "getDrawNumber send:" + params.toString());
			Log.v("wiss_debug", "getDrawNumber response" + resp);

			return resp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Expects a JSON array body from a GET on the query path. It marks matching local draw rows
	 * with type 1 and a "level,prize" description, and returns false on any parse or database
	 * error.
	 */
	public boolean queryDrawNumber() {
		try {
	        XqmHttpClient httpclient = new XqmHttpClient(); 
	        String res = httpclient.getBodyString(HOST + "/resource/lottery/query/" + PkManager.getInstance().getUid());
	        Log.v("wiss_debug","queryDrawNumber:"+res);
			JSONArray jArray = new JSONArray(res);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				
				ContentValues values = new ContentValues();
				values.put("type", 1);
				values.put("description", jObj.getString("level") + "," + jObj.getString("prize"));
				// substring(8, 16) takes the eight characters at indices 8–15 of "value". A value
				// shorter than 16 characters throws, and that ends the whole loop.
				Log.v("wiss_debug", "sss:" + jObj.getString("date") + " " + jObj.getString("value").substring(8, 16));
				// A row is updated only where both date and number match. The count of updated
				// rows is logged, and a result with no matching row changes nothing.
				Log.v("wiss_debug", "    " + XqmDatabase.getInstance().getCommonDb().update("draw", values, "date = ? and number = ?", new String[] { jObj.getString("date"), jObj.getString("value").substring(8, 16) }));
				
			}
			// Returns true even when no row was updated.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * The response is only logged, and any exception is swallowed, so callers never learn whether
	 * the post worked.
	 */
	public void sendDraw(String name, String phone) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", PkManager.getInstance().getUid()));
			params.add(new BasicNameValuePair("username", name));
			params.add(new BasicNameValuePair("phone", phone));
			
			XqmHttpClient httpclient = new XqmHttpClient();

			// Execute and get the response.
			HttpResponse response = httpclient.post(HOST + "/resource/userinfo/update",
					params);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String buffer = "";
			String resp = "";
			while (buffer != null) {
				resp += buffer;
				buffer = br.readLine();
			}

			Log.v("wiss_debug", "sendDraw send:" + params.toString());
			Log.v("wiss_debug", "sendDraw response" + resp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
