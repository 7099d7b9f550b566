/*
 * Builds a Friend from a JSON object, reusing the state declared in Player, which the setters here
 * assign directly. fromJson needs both "id" and "user_id" to be non-empty. Otherwise it returns
 * null and reads no other key. Every other key is optional and takes the org.json default when
 * absent: "" for strings, 0 for numbers, false for booleans.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import com.wiyun.game.model.Player;

import org.json.JSONObject;

public class Friend extends Player {
    public static Friend fromJson(JSONObject j) {
        Friend friend = new Friend();
        final String id = j.optString("id");
        final String userId = j.optString("user_id");
        // Both identifiers must be present and non-empty; a record with only "id" is rejected as a
        // whole.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
            friend = null;
        } else {
            friend.setId(id);
            friend.setUserId(userId);
            friend.setUsername(j.optString("username"));
            friend.setCountry(j.optString("country"));
            // score, rank and status fall back to 0 when absent, so a 0 here cannot tell a missing
            // value from a real zero.
            friend.setScore(j.optInt("score"));
            friend.setCreateTime(j.optLong("create_time"));
            friend.setAvatar(j.optString("avatar"));
            // The explicit 0 default means a missing or non-numeric coordinate becomes 0.0 rather
            // than NaN.
            friend.setLat(j.optDouble("lat", 0));
            friend.setLon(j.optDouble("lon", 0));
            friend.setRank(j.optInt("rank"));
            friend.setHasData(j.optBoolean("has_data"));
            friend.setStatus(j.optInt("status"));
            // Gender is reduced to a flag: "f" or "F" is female, and any other value, including a
            // missing one, is not.
            friend.setFemale("F".equalsIgnoreCase(j.optString("gender")));
            friend.setPlatform(j.optString("platform"));
            // ext_value is copied as a string, so a nested object or number in the JSON arrives in
            // its string form.
            friend.setExtValue(j.optString("ext_value"));
        }
        return friend;
    }

    /**
     * @see #getLat()
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * @see #getStatus()
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @see #getCreateTime()
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @see #getCountry()
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @see #hasData()
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * @see #getLon()
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * @see #getScore()
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * @see #getAvatar()
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @see #getRank()
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * @see #getUserId()
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @see #getId()
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @see #getPlatform()
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @see #getExtValue()
     */
    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    /**
     * @see #getUsername()
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @see #isFemale()
     */
    public void setFemale(boolean female) {
        this.female = female;
    }
}
