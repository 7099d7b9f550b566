/*
 * Builds a Participant from one participant JSON record. The object is returned only when
 * "user_id" is non-empty and null otherwise, so callers must check.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Participant
{
    public void setPoint(int point)
    {
        this.point = point;
    }

    public void setCompleteTime(long completeTime)
    {
        this.completeTime = completeTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    private String userId;

    private String username;

    private String avatar;

    private int point;

    private int status;

    /**
     * Taken from "complete_time" via optLong; 0 when absent.
     */
    private long completeTime;

    private boolean female;

    /**
     * Missing numeric fields become 0, so a zero status or completeTime cannot be told apart from
     * an absent one. A gender of "F" in any case sets female; anything else, including absence,
     * leaves it false.
     */
    public static Participant fromJson(JSONObject json)
    {
        // The instance is created before validation and dropped when the id check fails.
        Participant p = null;
        p = new Participant();
        final String userId = json.optString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            p.setUserId(userId);
            p.setUsername(json.optString("username"));
            p.setPoint(json.optInt("point"));
            p.setAvatar(json.optString("avatar"));
            p.setStatus(json.optInt("status"));
            p.setCompleteTime(json.optLong("complete_time"));
            p.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        } else {
            return null;
        }
        return p;
    }

}
