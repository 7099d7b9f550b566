/*
 * Talks to one HTTP server for a lottery feature, and every call identifies the player by the uid
 * from GameNetworkManager. updateUserInfo posts a name and phone and reports success by status
 * code. drawLottery posts a timestamped, signed request and hands back the raw reply text.
 * syncDrawResults fetches the player's draw list and writes each entry's prize level and prize
 * into the local "draw" table. The methods share only the lazily created single instance and the
 * base URL.
 */
package com.syvitra.wiss.tools;

import android.content.ContentValues;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.versus.GameNetworkManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryApi {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LotteryApi instance = null;
    /**
     * Every request path below is appended to this base.
     */
    private static final String baseUrl = "http://www.quizserver.example";
    
    private LotteryApi() {
    };
    
    public static LotteryApi getInstance() {
        if (instance == null) {
            instance = new LotteryApi();
        }
        return instance;
    }
    
    /**
     * @return whether the server took the fields (status 200); false on an error reply or none
     */
    public boolean updateUserInfo(String name, String phone) {
        try {
            // POST request
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", GameNetworkManager
                    .getInstance().getUid()));
            params.add(new BasicNameValuePair("username", name));

            params.add(new BasicNameValuePair("phone", phone));

            HttpClientWrapper httpClient = new HttpClientWrapper();
            HttpResponse response = httpClient.post(baseUrl
                    + "/resource/userinfo/update", params);

            // Lines of the body are joined with no separators, and the first pass appends only the
            // empty starting value; the text is used just for logging here.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            String line = "";
            String result = "";
            while (line != null) {
                result += line;
                line = in.readLine();
            }
            Utils.logVerbose("sendDraw send:" + params.toString());
            Utils.logVerbose("sendDraw response" + result);
            // Any other status, such as 500, gives false even though a body was read and logged.
            return response.getStatusLine().getStatusCode() == 200;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public String drawLottery() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", GameNetworkManager
                    .getInstance().getUid()));
            // One millisecond timestamp feeds both the time field and the signature, so the two
            // always agree.
            long t = System.currentTimeMillis();
            params.add(new BasicNameValuePair("time", "" + t));
            // The signature is the MD5 hex of the MD5 hex of the uid followed by the timestamp
            // written twice; for uid 42 and time 1000, "4210001000" is hashed and then that hash
            // is hashed again.
            params.add(new BasicNameValuePair("sig", Utils.md5Hex(Utils
                    .md5Hex("" + GameNetworkManager.getInstance().getUid() + t
                            + t))));
            HttpClientWrapper httpClient = new HttpClientWrapper();
            HttpResponse response = httpClient.post(baseUrl
                    + "/resource/lottery/draw", params);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            String line = "";
            String result = "";
            while (line != null) {
                result += line;
                line = in.readLine();
            }
            Utils.logVerbose("getDrawNumber send:" + params.toString());
            Utils.logVerbose("getDrawNumber response" + result);

            // Returned unparsed whatever the status code; null only when an exception occurred.
            return result;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean syncDrawResults() {
        try {
            HttpClientWrapper httpClient = new HttpClientWrapper();
            String result = httpClient.getString(baseUrl
                    + "/resource/lottery/query/"
                    + GameNetworkManager.getInstance().getUid());

            Utils.logVerbose("queryDrawNumber:" + result);
            // The reply must be a JSON array; an object or an empty body throws, and the method
            // returns false.
            JSONArray json = new JSONArray(result);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jobj = json.getJSONObject(i);
                ContentValues values = new ContentValues();
                // Each matched row is marked with type 1 and a "level,prize" description.
                values.put("type", 1);
                values.put("description",
                        jobj.getString("level") + "," + jobj.getString("prize"));
                // A row is selected by the date plus characters 8 through 15 of value; a value
                // shorter than 16 characters throws and ends the loop.
                Utils.logVerbose("sss:" + jobj.getString("date") + " "
                        + jobj.getString("value").substring(8, 16));
                // The count of updated rows is only logged, so entries that match no row do not
                // change the result.
                Utils.logVerbose("    "
                        + AppDatabases.getInstance().getCommonDatabase()
                                .update("draw", values,
                                        "date = ? and number = ?",
                                        new String[] {
                                                jobj.getString("date"),
                                                jobj.getString("value")
                                                        .substring(8, 16) }));

            }

            return true;
        } catch (Exception e) {
            // A failure partway leaves rows from earlier entries updated and skips the remaining
            // ones.
            e.printStackTrace();
        }
        return false;
    }

}
