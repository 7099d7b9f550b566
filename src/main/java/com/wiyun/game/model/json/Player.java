/*
 * Parses player entries from JSON at three levels of detail. parse needs only an id and reads the
 * result; parseResult reads just the result and never returns null; parseFull needs both id and
 * user_id and fills every field. Missing optional keys take org.json defaults.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Player
{
    private String id;
    private String userId;
    private String username;
    private String avatar;
    /**
     * -2 is the value before setResult runs; each parse method here calls setResult, storing 0
     * when the result key is absent.
     */
    private int result = -2;
    private int score;
    private int status;
    private boolean female;

    public static Player parse(JSONObject json)
    {
        Player p = new Player();

        String id = json.optString("id");
        if (TextUtils.isEmpty(id))
        {
            p = null;
        }
        else
        {
            p.setId(id);
            p.setResult(json.optInt("result"));
        }

        return p;
    }

    public static Player parseResult(JSONObject json)
    {
        Player p = new Player();

        // No key is required, so every other field stays at its default and getId returns null.
        p.setResult(json.optInt("result"));

        return p;
    }

    public static Player parseFull(JSONObject json)
    {
        Player p = new Player();

        String id = json.optString("id"), userId = json.optString("user_id");
        // If either id is absent or empty, the result is null; an object with only an id works for
        // parse but not for this method.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId))
        {
            p = null;
        }
        else
        {
            p.setId(id);
            p.setUserId(userId);
            p.setUsername(json.optString("username"));
            p.setAvatar(json.optString("avatar"));
            p.setResult(json.optInt("result"));
            p.setScore(json.optInt("score"));
            p.setStatus(json.optInt("status"));
            p.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        }

        return p;
    }

    public String getId()
    {
        return id;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
