/*
 * Maps a JSON object to a photo entry with name, icon, points, favorite flags and a list of
 * platforms. fromJson requires a non-empty "id" and returns null otherwise. The platform string is
 * split on commas into an array that always has at least one element.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Photo {
    private String id;
    private String name;
    private String icon;
    private int point;
    private int myPoint;
    private boolean myFavorite;
    private boolean favorite;
    private int favoriteCount;
    private String[] platforms;

    public static Photo fromJson(JSONObject j) {
        Photo p = new Photo();

        final String id = j.optString("id");

        if (TextUtils.isEmpty(id)) {
            p = null;
        } else {
            p.setId(id);
            p.setName(j.optString("name"));
            p.setIcon(j.optString("icon"));
            p.setFavorite(j.optBoolean("favorite"));
            p.setMyFavorite(j.optBoolean("my_favorite"));
            p.setPoint(j.optInt("point"));
            // my_point defaults to -1, unlike point, which defaults to 0. A missing personal score
            // is therefore distinguishable from a real zero.
            p.setMyPoint(j.optInt("my_point", -1));
            p.setFavoriteCount(j.optInt("favorite_count"));

            // The "android" default applies only when the key is absent. A present but empty value
            // yields a one-element array holding "".
            String platform = j.optString("platform", "android");
            // A value without a comma skips the split and becomes a single-element array. "a,b"
            // becomes {"a","b"}, and "a," becomes {"a"} because split drops trailing empty
            // strings.
            if (platform.indexOf(',') == -1) {
                p.setPlatforms(new String[] { platform });
            } else {
                p.setPlatforms(platform.split(","));
            }
        }

        return p;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
    }

    public void setMyPoint(int myPoint) {
        this.myPoint = myPoint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
