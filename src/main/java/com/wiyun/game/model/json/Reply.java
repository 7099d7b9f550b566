/*
 * Builds a reply from one JSON object by running two unrelated parsers on it,
 * Achievement2.parseLegacyApp and Challenge.parseMinimal. It then reads the user count, name,
 * result and avatar directly. A null from either parser makes the whole reply null.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class Reply {
    private int userCount;
    private String username;
    private String avatar;
    private int result;
    private Achievement2 summary;
    private Challenge detail;

    public static Reply fromJson(JSONObject j) {
        // The summary is parsed first, and a null here returns before the Challenge parser is
        // called.
        Achievement2 summary = Achievement2.parseLegacyApp(j);
        if (summary == null) {
            return null;
        }
        // The detail reads from the same object, not a nested one, so the two parsers share the
        // same keys.
        Challenge detail = Challenge.parseMinimal(j);
        if (detail == null) {
            return null;
        }
        Reply r = new Reply();
        r.setSummary(summary);
        r.setDetail(detail);
        r.setUserCount(j.optInt("user_count"));
        r.setUsername(j.optString("username"));
        r.setResult(j.optInt("result"));
        r.setAvatar(j.optString("avatar"));
        return r;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setSummary(Achievement2 summary) {
        this.summary = summary;
    }

    public void setDetail(Challenge detail) {
        this.detail = detail;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
