/*
 * Maps one leaderboard JSON object onto the LeaderboardBase setters, inverting two server flags
 * into the base's positive sense.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import com.wiyun.game.model.LeaderboardBase;

import org.json.JSONObject;

public class Leaderboard extends LeaderboardBase
{
    /**
     * All fields are set before the id check, and an empty "id" discards the object and returns
     * null. A missing "multi_score" yields a single-score board, and a "data_format" of "T" or "t"
     * selects time formatting.
     */
    public static Leaderboard fromJson(JSONObject json)
    {
        Leaderboard lb = new Leaderboard();
        lb.setName(json.optString("name"));
        lb.setId(json.optString("id"));
        lb.setDescription(json.optString("description"));
        // a false "sort_order" means ascending order
        lb.setAscending(!json.optBoolean("sort_order"));
        lb.setTimeFormat("T".equalsIgnoreCase(json.optString("data_format")));
        lb.setSingleScore(!json.optBoolean("multi_score"));
        return TextUtils.isEmpty(lb.getId()) ? null : lb;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTimeFormat(boolean timeFormat)
    {
        this.timeFormat = timeFormat;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setSingleScore(boolean singleScore)
    {
        this.singleScore = singleScore;
    }

}
