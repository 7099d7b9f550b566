/*
 * Converts one topic JSON object into a Topic holder. fromJson requires a non-empty "id" and
 * returns null without it. Other keys are optional and default to an empty string, 0 or false when
 * absent.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Topic
{
    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setStarred(boolean starred)
    {
        this.starred = starred;
    }

    public void setLastTime(long lastTime)
    {
        this.lastTime = lastTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setThreadId(String threadId)
    {
        this.threadId = threadId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setLastUsername(String lastUsername)
    {
        this.lastUsername = lastUsername;
    }

    private String id;

    private String category;

    private String title;

    private String content;

    private String username;

    /**
     * From "last_username"; empty when absent.
     */
    private String lastUsername;

    private long createTime;

    private long lastTime;

    /**
     * Always equal to id when the object comes from fromJson.
     */
    private String threadId;

    private boolean starred;

    /**
     * Both timestamps are read with optLong, so missing values are 0, and starred is false unless
     * the key holds true. The instance is created before the id check and dropped on failure.
     */
    public static Topic fromJson(JSONObject json)
    {
        Topic r = null;
        r = new Topic();
        final String id = json.optString("id");
        if (!TextUtils.isEmpty(id)) {
            r.setId(id);
            r.setCategory(json.optString("category"));
            r.setTitle(json.optString("title"));
            r.setContent(json.optString("content"));
            r.setCreateTime(json.optLong("create_time"));
            r.setLastTime(json.optLong("last_time"));
            r.setStarred(json.optBoolean("starred"));
            // the thread id is taken from the same "id" field
            r.setThreadId(json.optString("id"));
            r.setUsername(json.optString("username"));
            r.setLastUsername(json.optString("last_username"));
        } else {
            return null;
        }
        return r;
    }

}
