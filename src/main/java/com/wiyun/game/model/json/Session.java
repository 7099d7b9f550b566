/*
 * Builds a login session from a JSON object, with user identity, bound contacts, points, device
 * platform and brand, details of the last app used and the last login time. fromJson accepts the
 * object only when "session_key" is non-empty. It then copies every other key through the setters,
 * using org.json defaults where a key is missing. The last app's platform string is split on
 * commas into an array. The getters and setters read and write the same fields directly, without
 * checks.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Session {
    private String[] lastAppPlatforms;
    private String lastAppId;
    private String userId;
    private String bindEmail;
    private String bindMobile;
    private String username;
    private int point;
    private String avatar;
    private String sessionKey;
    private String itemsSig;
    private String lastAppName;
    private String platform;
    private String brand;
    /**
     * Unlike the other fields this one is protected, so subclasses can read and write it without
     * the setter.
     */
    protected long lastLogin;

    public static Session fromJson(JSONObject j) {
        Session session = new Session();

        final String key = j.optString("session_key");
        // The session key is the only required field; a missing or empty key makes fromJson return
        // null and skip every other key.
        if (TextUtils.isEmpty(key)) {
            session = null;
        } else {
            // user_id and username become "" rather than null when absent, because optString
            // without a default returns an empty string.
            session.setUserId(j.optString("user_id"));
            session.setUsername(j.optString("username"));
            session.setPoint(j.optInt("point"));
            session.setAvatar(j.optString("avatar"));
            session.setLastAppId(j.optString("last_app_id"));
            session.setLastAppName(j.optString("last_app_name"));
            session.setSessionKey(key);
            session.setBindEmail(j.optString("bind_email"));
            session.setBindMobile(j.optString("bind_mobile"));
            session.setItemsSig(j.optString("items_sig"));
            session.setPlatform(j.optString("platform"));
            // A missing brand is stored as "unknown"; an empty but present value stays "".
            session.setBrand(j.optString("brand", "unknown"));
            // last_login is 0 when absent or not numeric, and point likewise falls back to 0.
            session.setLastLogin(j.optLong("last_login"));

            // "android" is used only when the key is absent. A value without a comma becomes a
            // one-element array, and "a,b" becomes {"a","b"}.
            String appPlatforms = j.optString("last_app_platform", "android");
            if (appPlatforms.indexOf(',') == -1) {
                session.setLastAppPlatforms(new String[] { appPlatforms });
            } else {
                session.setLastAppPlatforms(appPlatforms.split(","));
            }
        }

        return session;
    }

    /**
     * Non-null for any Session returned by fromJson, since the key was checked there;
     * setSessionKey can still replace it with any value.
     */
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * @see #getPoint()
     */
    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * @see #getLastLogin()
     */
    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * @see #getSessionKey()
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setLastAppPlatforms(String[] lastAppPlatforms) {
        this.lastAppPlatforms = lastAppPlatforms;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * @see #getUserId().
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @see #getUsername().
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public int getPoint() {
        return point;
    }

    /**
     * @see #getAvatar().
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * See {@link #setAvatar(String)}
     */
    public String getAvatar() {
        return avatar;
    }

    public void setLastAppName(String lastAppName) {
        this.lastAppName = lastAppName;
    }

    public String getLastAppName() {
        return lastAppName;
    }

    public void setLastAppId(String lastAppId) {
        this.lastAppId = lastAppId;
    }

    public String getLastAppId() {
        return lastAppId;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    /**
     * @see #getBindEmail().
     */
    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    /**
     * See {@link #setBindEmail(String)}
     */
    public String getBindEmail() {
        return bindEmail;
    }

    public void setItemsSig(String itemsSig) {
        this.itemsSig = itemsSig;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getLastLogin() {
        return lastLogin;
    }
}
