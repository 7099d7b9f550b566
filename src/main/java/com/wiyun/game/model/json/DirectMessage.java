/*
 * Parses one direct message from JSON. parse returns null unless both id and user_id are
 * non-empty; a missing body becomes an empty string and a missing sent_time becomes 0.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class DirectMessage
{
    private String id;
    private String userId;
    private String body;
    private long sentTime;

    public static DirectMessage parse(JSONObject json)
    {
        DirectMessage m = new DirectMessage();

        String id = json.optString("id"), userId = json.optString("user_id");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId))
        {
            m = null;
        }
        else
        {
            m.setId(id);
            m.setUserId(userId);
            m.setBody(json.optString("body"));
            // The key here is sent_time, unlike the sent key that Contact uses.
            m.setSentTime(json.optLong("sent_time"));
        }

        return m;
    }

    public void setSentTime(long sentTime)
    {
        this.sentTime = sentTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
