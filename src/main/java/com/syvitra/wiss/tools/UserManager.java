/*
 * Manages the player's session with the quiz server. loginUser posts the game network identity and
 * device details, stores the returned server id in GameNetworkManager and in default shared
 * preferences under "id", and pushes the profile through updateServerUser. When the server answers
 * with code 10101, loginUser calls registerUser, which registers and then logs in again; the
 * registering flag stops that mutual recursion after one round. restoreSessionId reloads the saved
 * id on later starts.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.versus.GameNetworkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    private static final String baseUrl = "http://www.quizserver.example";

    private static UserManager instance = null;
    /**
     * Set to true only by a login reply that carries a name. Only setLoggedIn can set it back to
     * false.
     */
    private boolean loggedIn = false;
    /**
     * True while a registration started from loginUser is running, so the nested loginUser that
     * registerUser calls does not register again.
     */
    private boolean registering = false;

    private UserManager() {
    };

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Sends the profile fields for the given server id. The game network name fills both name and
     * nickName, and gender and location are sent empty. Returns true once any reply body has been
     * read, whatever it says; loginUser ignores the result.
     */
    private boolean updateServerUser(String sessionId) {
        try {
            // update user
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", sessionId));
            params.add(new BasicNameValuePair("name", WiGame.getMyName()));
            params.add(new BasicNameValuePair("nickName", WiGame.getMyName()));
            params.add(new BasicNameValuePair("gender", ""));
            params.add(new BasicNameValuePair("location", ""));

            params.add(new BasicNameValuePair("avatarUrl",
                    WiGame.getMyInfo().getAvatarUrl()));

            HttpClientWrapper httpClient = new HttpClientWrapper();
            HttpResponse response = httpClient.post(baseUrl + "/user/customer/update", params);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            String line = "";
            String result = "";
            while (line != null) {
                result += line;
                line = in.readLine();
            }
            Utils.logVerbose("update response" + result);
            
            return true;
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    private void initSession() {
    }

    private void releaseSession() {
    }

    /**
     * Reads the id that loginUser saved under the same key. If none was ever saved, null is passed
     * to setUid.
     */
    public void restoreSessionId(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        GameNetworkManager.getInstance().setUid(
                prefs.getString("id", null));
    }
    
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * After any readable reply it calls loginUser to fetch a session id. It returns true
     * regardless of the reply's content or the login's result; only network failures give false.
     */
    public boolean registerUser(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // register new user
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", WiGame.getMyId()));
            params.add(new BasicNameValuePair("deviceId", tm.getDeviceId()));
            params.add(new BasicNameValuePair("gender", "female"));
            params.add(new BasicNameValuePair("name", WiGame.getMyName()));
            params.add(new BasicNameValuePair("avatarUrl", WiGame
                    .getMyInfo().getAvatarUrl()));

            HttpClientWrapper httpClient = new HttpClientWrapper();
            HttpResponse response = httpClient.post(baseUrl
                    + "/user/wiyun/register", params);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            String line = "";
            String result = "";
            while (line != null) {
                result += line;
                line = in.readLine();
            }
            Utils.logVerbose("register response" + result);
            
            loginUser(context);
            
            return true;
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }
    

    /**
     * Returns true whenever the reply parses as a JSON object, even if no session was obtained. It
     * returns false for network failures, an unknown package name or unparseable JSON. Other
     * runtime exceptions are not caught here.
     */
    public boolean loginUser(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

             //login user
             List<NameValuePair> params = new ArrayList<NameValuePair>();
             params.add(new BasicNameValuePair("uid", WiGame.getMyId()));
             params.add(new BasicNameValuePair("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
             params.add(new BasicNameValuePair("deviceId", tm.getDeviceId()));

             // Brand and model joined by a single space.
             String machine = Build.BRAND + " " + Build.MODEL;
             params.add(new BasicNameValuePair("machine", machine));
             params.add(new BasicNameValuePair("os", "Android"));
             params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));

             HttpClientWrapper httpClient = new HttpClientWrapper();
             HttpResponse response = httpClient.post(baseUrl
             + "/user/wiyun/login", params);

             BufferedReader in = new BufferedReader(new InputStreamReader(
             response.getEntity().getContent()));
             String line = "";
             String result = "";
             while (line != null) {
                 result += line;
                 line = in.readLine();
             }
             Utils.logVerbose("login send:" + params.toString());
             Utils.logVerbose("login response" + result);
             //error code 10101 not registered 
             JSONObject json = new JSONObject(result);
             // A reply without a numeric code throws inside this block and is ignored, so login
             // goes on to the session check.
             try {
                // Registration runs at most once per outer login. The flag is set before
                // registerUser and cleared in finally even if registration throws, and the nested
                // login sees it set. The outer call then continues with its own original reply,
                // not the nested one.
                if (10101 == json.getInt("code") && !registering) {
                    registering = true;
                    try {
                        registerUser(context);
                    } finally {
                        registering = false;
                    }
                }
            } catch (Exception e) {
            }
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // If reading the id fails, the uid falls back to the last saved id, or to the game
            // network id when none was saved.
            try {
                // A name field in the reply marks a successful login. The reply's id becomes the
                // uid, is saved with commit() so it is written before the code continues, and is
                // used to update the server profile.
                if (json.has("name")) {
                    loggedIn = true;
                    GameNetworkManager.getInstance().setUid(json.getString("id"));
                    prefs.edit().putString("id", json.getString("id")).commit();
                     updateServerUser(json.getString("id"));
                }
            } catch (Exception e) {
                //can not get sessionId
                GameNetworkManager.getInstance().setUid(prefs.getString("id", WiGame.getMyId()));
            }

            return true;
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
