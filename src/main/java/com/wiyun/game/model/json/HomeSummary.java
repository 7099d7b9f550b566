/*
 * Holds the summary counts, update times and icon strings read from one JSON object. parse reads
 * every key unconditionally and never returns null, so a missing key leaves 0 for numbers and an
 * empty string for icons.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class HomeSummary
{
    /**
     * Both update times are the raw longs from their JSON keys, with no unit conversion, and 0
     * when absent.
     */
    private long featuredGameUpdateTime;
    private long recommendedGameUpdateTime;
    /**
     * The number from friend_game_count, or 0 when the key is missing or not numeric.
     */
    private int friendGameCount;
    private String featuredGameIcon;
    private String recommendedGameIcon;
    private String popularGameIcon;
    private String friendGameIcon;
    private String developerAppIcon;

    public static final HomeSummary parse(JSONObject json)
    {
        HomeSummary s = new HomeSummary();

        s.setFeaturedGameUpdateTime(json.optLong("featured_game_update_time"));
        s.setRecommendedGameUpdateTime(json.optLong("recommended_game_update_time"));
        s.setFriendGameCount(json.optInt("friend_game_count"));
        s.setFeaturedGameIcon(json.optString("featured_game_icon"));
        s.setRecommendedGameIcon(json.optString("recommended_game_icon"));
        s.setFriendGameIcon(json.optString("friend_game_icon"));
        s.setPopularGameIcon(json.optString("popular_game_icon"));
        // Each icon key maps one-to-one to a camel-case field of the same name; the order of these
        // calls does not matter because no value depends on another.
        s.setDeveloperAppIcon(json.optString("developer_app_icon"));

        return s;
    }

    public void setFriendGameCount(int friendGameCount)
    {
        this.friendGameCount = friendGameCount;
    }

    public void setFeaturedGameUpdateTime(long featuredGameUpdateTime)
    {
        this.featuredGameUpdateTime = featuredGameUpdateTime;
    }

    public void setFeaturedGameIcon(String featuredGameIcon)
    {
        this.featuredGameIcon = featuredGameIcon;
    }

    public void setRecommendedGameUpdateTime(long recommendedGameUpdateTime)
    {
        this.recommendedGameUpdateTime = recommendedGameUpdateTime;
    }

    public void setPopularGameIcon(String popularGameIcon)
    {
        this.popularGameIcon = popularGameIcon;
    }

    public void setFriendGameIcon(String friendGameIcon)
    {
        this.friendGameIcon = friendGameIcon;
    }

    public void setRecommendedGameIcon(String recommendedGameIcon)
    {
        this.recommendedGameIcon = recommendedGameIcon;
    }

    public void setDeveloperAppIcon(String developerAppIcon)
    {
        this.developerAppIcon = developerAppIcon;
    }
}
