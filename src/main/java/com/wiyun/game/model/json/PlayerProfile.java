/*
 * Combines three views of the same JSON object into one profile. Achievement2.parseAppInfo,
 * Challenge.parseWithBlob and Player.parseResult are tried in that order, and parse returns null
 * as soon as one of them yields null, so any returned profile holds all three parts.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class PlayerProfile
{
    private Achievement2 profile;
    private Challenge stats;
    private Player player;

    public static PlayerProfile parse(JSONObject json)
    {
        PlayerProfile level = null;
        Achievement2 profile = Achievement2.parseAppInfo(json);
        if (profile != null)
        {
            Challenge stats = Challenge.parseWithBlob(json);
            if (stats != null)
            {
                Player p = Player.parseResult(json);
                if (p != null)
                {
                    level = new PlayerProfile();
                    level.setProfile(profile);
                    level.setStats(stats);
                    level.setPlayer(p);
                }
            }
        }
        // Null here means one of the three parsers rejected the input.
        return level;
    }

    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void setProfile(Achievement2 profile)
    {
        this.profile = profile;
    }

    public void setStats(Challenge stats)
    {
        this.stats = stats;
    }
}
