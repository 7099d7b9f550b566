/*
 * Wraps a prize JSON record. fromJson creates the Prize only after confirming a non-empty "id" and
 * returns null otherwise.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Prize
{
    public void setExchange(int exchange)
    {
        this.exchange = exchange;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    private String id;

    private String name;

    private int exchange;

    public static final Prize fromJson(JSONObject json)
    {
        Prize prize = null;
        final String id = json.optString("id");
        if (!TextUtils.isEmpty(id)) {
            prize = new Prize();
            prize.setId(id);
            prize.setName(json.optString("name"));
            // A missing "exchange" key becomes 0.
            prize.setExchange(json.optInt("exchange"));
        } else {
            return null;
        }
        return prize;
    }
}
