/*
 * Turns challenge records from server JSON into Challenge holders through three parsers. They
 * differ in which key carries the id and in how many fields they copy. Each returns null when its
 * id key is missing or empty; otherwise absent fields take org.json defaults (empty string, 0,
 * false). parseDetail is an alias of parseWithBlob.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Challenge
{
    /**
     * Only this shape reads the id from "challenge_id" and sets the gender flag. It does not copy
     * "blob", even when has_blob is true.
     */
    public static Challenge parseSummary(JSONObject json)
    {
        Challenge c = new Challenge();
        final String chall_id = json.optString("challenge_id");
        if (!TextUtils.isEmpty(chall_id)) {
            c.setChallengeId(chall_id);
            c.setUsername(json.optString("username"));
            c.setUserId(json.optString("user_id"));
            c.setMessage(json.optString("message"));
            c.setBidPoint(json.optInt("bid_point"));
            c.setScore(json.optInt("score"));
            c.setHasBlob(json.optBoolean("has_blob"));
            c.setType(json.optInt("type"));
            c.setAvatar(json.optString("avatar"));
            // Female only when "gender" equals "F" ignoring case, so "f" counts and a missing
            // gender gives false.
            c.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        } else {
            return null;
        }
        return c;
    }

    /**
     * Reads the id from "id" and, unlike parseSummary, copies the "blob" string. Gender is not
     * read here, so female stays false.
     */
    public static Challenge parseWithBlob(JSONObject json)
    {
        Challenge c = new Challenge();
        final String chall_id = json.optString("id");
        if (!TextUtils.isEmpty(chall_id)) {
            c.setChallengeId(chall_id);
            c.setUsername(json.optString("username"));
            c.setUserId(json.optString("user_id"));
            c.setMessage(json.optString("message"));
            c.setBidPoint(json.optInt("bid_point"));
            c.setScore(json.optInt("score"));
            c.setHasBlob(json.optBoolean("has_blob"));
            c.setBlob(json.optString("blob"));
            c.setType(json.optInt("type"));
            c.setAvatar(json.optString("avatar"));
        } else {
            return null;
        }
        return c;
    }

    /**
     * Copies only the id, message, bid, score and blob flag. Username, userId, avatar and type
     * stay null or 0.
     */
    public static Challenge parseMinimal(JSONObject json)
    {
        Challenge c = new Challenge();
        final String chall_id = json.optString("id");
        if (!TextUtils.isEmpty(chall_id)) {
            c.setChallengeId(chall_id);
            c.setMessage(json.optString("message"));
            c.setBidPoint(json.optInt("bid_point"));
            c.setScore(json.optInt("score"));
            c.setHasBlob(json.optBoolean("has_blob"));
        } else {
            return null;
        }
        return c;
    }

    /**
     * Delegates to parseWithBlob, so both accept the same keys.
     */
    public static Challenge parseDetail(JSONObject json)
    {
        return parseWithBlob(json);
    }

    public int getBidPoint()
    {
        return bidPoint;
    }

    public void setBidPoint(int bidPoint)
    {
        this.bidPoint = bidPoint;
    }

    public void setChallengeId(String challengeId)
    {
        this.challengeId = challengeId;
    }

    public void setHasBlob(boolean hasBlob)
    {
        this.hasBlob = hasBlob;
    }

    public String getUsername()
    {
        return username;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getScore()
    {
        return score;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setBlob(String blob)
    {
        this.blob = blob;
    }

    private String challengeId;

    private String username;

    private String userId;

    private int score;

    private int type;

    private String message;

    private String blob;

    private boolean female;

    private String avatar;

    private int bidPoint;

    /**
     * Mirrors the server flag only; the blob text itself is filled only by parseWithBlob.
     */
    private boolean hasBlob;
}
