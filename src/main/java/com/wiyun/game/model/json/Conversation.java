/*
 * Parses a conversation summary keyed by the other user's id from JSON. parse returns null when
 * user_id is missing or empty; otherwise it fills every field with the value or the org.json
 * default.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Conversation
{
    private String userId;
    private String username;
    private String avatar;
    private boolean female;
    private String lastMessage;
    private long lastSentTime;
    /**
     * Stored as given from unread_message_count, and 0 when the key is absent.
     */
    private int unreadMessageCount;

    public static Conversation parse(JSONObject json)
    {
        Conversation conv = new Conversation();

        String user_id = json.optString("user_id");
        // Only the user id is required; an empty username or last message still yields an object.
        if (TextUtils.isEmpty(user_id))
        {
            conv = null;
        }
        else
        {
            conv.setUserId(user_id);
            conv.setAvatar(json.optString("avatar"));
            conv.setUsername(json.optString("username"));
            conv.setUnreadMessageCount(json.optInt("unread_message_count"));
            // Reads last_sent_time as a long with no conversion, and 0 when it is missing.
            conv.setLastSentTime(json.optLong("last_sent_time"));
            conv.setLastMessage(json.optString("last_message"));
            // Matched against F ignoring case, so "f" also counts as female, while an absent
            // gender gives false.
            conv.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        }

        return conv;
    }

    public void setUnreadMessageCount(int unreadMessageCount)
    {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setLastSentTime(long lastSentTime)
    {
        this.lastSentTime = lastSentTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setLastMessage(String lastMessage)
    {
        this.lastMessage = lastMessage;
    }
}
