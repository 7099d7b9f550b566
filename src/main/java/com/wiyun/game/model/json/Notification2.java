/*
 * Parses one notification JSON object into a Notification2 holder. Common fields (id, type, body,
 * time) come from the top level, while type-specific fields come from the nested "params" object.
 * The "type" string chooses which setters run. The holder is returned only when the id is present,
 * params exists and the type is recognised; every other case yields null.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Notification2
{
    /**
     * Returns null in three ways: an empty "id", no "params" object, or a type not matched below.
     * For example, {"id":"5","type":"friends_accept"} without params gives null even though the
     * type is known.
     */
    public static Notification2 fromJson(JSONObject json)
    {
        // Stays null unless a type branch completes, so the id and params failure paths fall
        // through to return it unchanged.
        Notification2 result = null;
        Notification2 n = new Notification2();
        final String id = json.optString("id");
        // Read before the id check. A missing "type" becomes an empty string, which reaches the
        // unknown-type branch whenever params is present.
        String type = json.optString("type");
        if (!TextUtils.isEmpty(id)) {
            n.setId(id);
            n.setType(type);
            n.setBody(json.optString("body"));
            // A missing "time" defaults to 0.
            n.setTime(json.optLong("time"));
            // optJSONObject gives null when the key is absent or not an object, and that skips
            // every branch below.
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                // Type matching uses equals, so it is case-sensitive: "App_Share" is treated as
                // unknown.
                if ("app_share".equals(type)) {
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setAppId(params.optString("app_id"));
                    n.setAppName(params.optString("app_name"));
                    n.setAppIcon(params.optString("app_icon"));
                    n.setMessage(params.optString("message"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("friends_accept".equals(type)) {
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("friends_invite".equals(type)) {
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setMessage(params.optString("message"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("join_accept".equals(type)) {
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setEmail(params.optString("email"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("messages_received".equals(type)) {
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("comment_new_reply".equals(type)) {
                    // No user fields are set for this type, only the app and topic, so userId and
                    // username stay null.
                    n.setAppId(params.optString("app_id"));
                    n.setTopicId(params.optString("topic_id"));
                    n.setTopicTitle(params.optString("topic_title"));
                } else if ("challenge_completed".equals(type) || "challenge_to_user".equals(type)) {
                    // Both challenge types share this branch and fill the same fields, including
                    // the challenge and app ids.
                    n.setUserId(params.optString("user_id"));
                    n.setUsername(params.optString("username"));
                    n.setAvatar(params.optString("avatar"));
                    n.setChallengeId(params.optString("challenge_id"));
                    n.setAppId(params.optString("app_id"));
                    n.setFemale("F".equalsIgnoreCase(json.optString("gender")));
                } else if ("unlock_sys_achievement".equals(type)) {
                    n.setAchievementName(params.optString("achievement_name"));
                    // A missing achievement point in params becomes 0.
                    n.setAchievementPoint(params.optInt("achievement_point"));
                } else {
                    // unknown notification type
                    return null;
                }
                // Reached only after a known branch ran, so only a fully typed notification is
                // returned.
                result = n;
            }
        }
        return result;
    }
    public void setAchievementPoint(int achievementPoint)
    {
        this.achievementPoint = achievementPoint;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setAppIcon(String appIcon)
    {
        this.appIcon = appIcon;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle)
    {
        this.topicTitle = topicTitle;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setChallengeId(String challengeId)
    {
        this.challengeId = challengeId;
    }

    public void setAchievementName(String achievementName)
    {
        this.achievementName = achievementName;
    }

    private String id;

    private String type;

    private String body;

    /**
     * Stored exactly as read with optLong; no unit conversion happens here.
     */
    private long time;

    /**
     * Set only by branches that carry user data; for other types it stays false.
     */
    private boolean female;

    private String userId;

    private String username;

    private String avatar;

    private String appId;

    private String appName;

    private String appIcon;

    private String email;

    private String topicId;

    private String topicTitle;

    private String message;

    private String challengeId;

    private String achievementName;

    private int achievementPoint;
}
