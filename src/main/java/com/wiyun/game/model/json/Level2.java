/*
 * Maps a JSON object to a message-like record tying a sender and an app together, with sender
 * name, avatar, text, sent time and gender. fromJson requires three identifiers and returns null
 * if any is missing or empty. The remaining keys are optional, taking "" or 0 when absent, and are
 * stored through plain setters.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Level2 {
    private String userId;
    private String appId;
    private String appName;
    private String appIcon;
    private String id;
    private long sentTime;
    private String username;
    private String avatar;
    private String message;
    /** Gender indication. True is female, false is male */
    private boolean female;

    public static Level2 fromJson(JSONObject j) {
        Level2 l = new Level2();

        final String id = j.optString("id");
        final String appId = j.optString("app_id");
        final String userId = j.optString("user_id");
        // All three of id, app_id and user_id must be non-empty; for example
        // {"id":"1","app_id":"2"} returns null because user_id is "".
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            l = null;
        } else {
            l.setId(id);
            l.setAppId(appId);
            l.setUserId(userId);
            l.setAppName(j.optString("app_name"));
            l.setAppIcon(j.optString("app_icon"));
            l.setUsername(j.optString("username"));
            l.setAvatar(j.optString("avatar"));
            l.setMessage(j.optString("message"));
            // sent_time is 0 when absent, so callers cannot tell a missing time from time zero.
            l.setSentTime(j.optLong("sent_time"));
            // The gender string is reduced to the female flag, and only "F" in either case sets
            // it.
            l.setFemale("F".equalsIgnoreCase(j.optString("gender")));
        }

        return l;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
