/*
 * Turns one server JSON object into an account record holding two registration flags and two typed
 * lists. fromJson reads both flags with their defaults, then walks the "achievements" and
 * "leaderboards" arrays, handing each element to Achievement.parse or Leaderboard.fromJson. It
 * stores every result through the setters. In a freshly parsed Account both lists are non-null
 * ArrayLists, possibly empty. The list fields are raw Lists, so callers cast each element
 * themselves.
 */
package com.wiyun.game.model.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Account {
    private boolean registerCancelable;
    /** Whether to hint the user to register/login */
    private boolean hintRegister;
    private List achievements;
    private List leaderboards;

    public static Account fromJson(JSONObject json) {
        Account acc = new Account();

        // A missing "hint_register" counts as true, while a missing "register_cancelable" counts
        // as false, so a bare {} asks the user to register and the prompt cannot be cancelled.
        acc.setHintRegister(json.optBoolean("hint_register", true));
        acc.setRegisterCancelable(json.optBoolean("register_cancelable", false));

        // The list is created before the key is checked, so an absent or non-array "achievements"
        // still yields an empty list rather than null.
        List achievements = new ArrayList();
        JSONArray jsonAchievements = json.optJSONArray("achievements");
        if (jsonAchievements != null) {
            final int len = jsonAchievements.length();
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for an element that is not an object, so an array
                // like [{...}, 5] contributes only one parse call.
                JSONObject j = jsonAchievements.optJSONObject(i);
                if (j != null) {
                    Achievement achievement = Achievement.parse(j);
                    achievements.add(achievement);
                }
            }
        }
        acc.setAchievements(achievements);

        // Same pattern as achievements: an absent array still gives an empty list, and elements
        // that are not objects are skipped.
        List leaderboards = new ArrayList();
        JSONArray jsonLeaderboards = json.optJSONArray("leaderboards");
        if (jsonLeaderboards != null) {
            final int len = jsonLeaderboards.length();
            for (int i = 0; i < len; i++) {
                JSONObject j = jsonLeaderboards.optJSONObject(i);
                if (j != null) {
                    Leaderboard leaderboard = Leaderboard.fromJson(j);
                    leaderboards.add(leaderboard);
                }
            }
        }
        acc.setLeaderboards(leaderboards);

        return acc;
    }

    /**
     * See {@link #getAchievements()}
     */
    public void setAchievements(List achievements) {
        this.achievements = achievements;
    }

    public void setHintRegister(boolean hintRegister) {
        this.hintRegister = hintRegister;
    }

    public boolean isHintRegister() {
        return hintRegister;
    }

    /**
     * See {@link #getLeaderboards()}
     */
    public void setLeaderboards(List leaderboards) {
        this.leaderboards = leaderboards;
    }

    public void setRegisterCancelable(boolean registerCancelable) {
        this.registerCancelable = registerCancelable;
    }

    public boolean isRegisterCancelable() {
        return registerCancelable;
    }

    /**
     * @return A list of {@link Achievement}
     */
    public List getAchievements() {
        return achievements;
    }

    /**
     * @return A list of {@link Leaderboard}
     */
    public List getLeaderboards() {
        return leaderboards;
    }
}
