/*
 * Maps one JSON object to a forum post: title, content, author details, gender flag and creation
 * time. fromJson accepts the object only when it carries a non-empty "id".
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Forum {
    private String id;
    private String title;
    private String content;
    private String userId;
    private String username;
    private String avatar;
    private boolean female;
    private long createTime;

    public static Forum fromJson(JSONObject j) {
        Forum f = new Forum();
        final String id = j.optString("id");
        // optString gives "" for a missing key, so both an absent and an empty id make fromJson
        // return null, and callers must check for it.
        if (TextUtils.isEmpty(id)) {
            f = null;
        } else {
            f.setId(id);
            f.setTitle(j.optString("title"));
            f.setContent(j.optString("content"));
            // create_time falls back to 0 when missing or not numeric.
            f.setCreateTime(j.optLong("create_time"));
            f.setUsername(j.optString("username"));
            f.setUserId(j.optString("user_id"));
            f.setAvatar(j.optString("avatar"));
            // Only "F" or "f" sets female; "M", an empty value or a missing key all give false.
            f.setFemale("F".equalsIgnoreCase(j.optString("gender")));
        }
        return f;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
