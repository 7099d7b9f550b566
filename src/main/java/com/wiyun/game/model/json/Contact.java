/*
 * Parses a contact record from JSON. It requires both an id and a user id, and fills the remaining
 * fields with org.json defaults when their keys are absent.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Contact
{
    private String id;
    private boolean female;
    private String userId;
    private String username;
    private String avatar;
    private String message;
    private int point;
    /**
     * Copied as the raw number from JSON, with no unit conversion.
     */
    private long sentTime;

    public static Contact parse(JSONObject json)
    {
        Contact c = new Contact();

        String id = json.optString("id"), user_id = json.optString("user_id");
        // If either id is missing or empty, parse returns null; for example {"id":"7"} alone
        // yields null.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(user_id))
        {
            c = null;
        }
        else
        {
            c.setId(id);
            c.setUserId(user_id);
            c.setUsername(json.optString("username"));
            c.setAvatar(json.optString("avatar"));
            c.setPoint(json.optInt("point"));
            c.setMessage(json.optString("message"));
            // Stored from the key sent, and 0 when that key is missing.
            c.setSentTime(json.optLong("sent"));
            // Only a gender of F or f, compared ignoring case, sets female; M, any other text or a
            // missing key gives false.
            c.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        }

        return c;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public void setSentTime(long sentTime)
    {
        this.sentTime = sentTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }
}
