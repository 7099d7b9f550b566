/*
 * Pairs the results of Achievement2.parseDefinitionLegacy and Challenge.parseDetail, both read
 * from the same JSON object, and returns null unless both succeed. The second parser runs only
 * when the first returned non-null.
 */
package com.wiyun.game.model.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileBundle
{
    private Achievement2 profile;
    private Challenge stats;
    /**
     * Starts empty and grows only through addPlayer; parse does not fill it, and duplicates or
     * nulls are not rejected.
     */
    private List players = new ArrayList();

    public static ProfileBundle parse(JSONObject json)
    {
        ProfileBundle level = null;
        Achievement2 profile = Achievement2.parseDefinitionLegacy(json);
        if (profile != null)
        {
            Challenge stats = Challenge.parseDetail(json);
            if (stats != null)
            {
                level = new ProfileBundle();
                level.setProfile(profile);
                level.setStats(stats);
            }
        }
        return level;
    }

    public void addPlayer(Player p)
    {
        players.add(p);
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
