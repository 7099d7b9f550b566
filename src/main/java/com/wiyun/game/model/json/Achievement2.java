/*
 * Builds Achievement2 holders from server JSON, with one static parser per payload shape. Each
 * parser checks its key field first and returns null when that field is missing or empty, so
 * callers must null-check the result. Optional keys that are absent fall back to org.json
 * defaults: an empty string for text and 0 for numbers.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Achievement2
{

    /**
     * Reads the shape whose keys carry a "definition_" prefix. Both definition_id and app_id must
     * be non-empty, so {"definition_id":"7"} alone yields null. Description and point fields keep
     * their defaults.
     */
    public static Achievement2 parseDefinition(JSONObject json)
    {
        Achievement2 r = new Achievement2();
        final String id = json.optString("definition_id");
        final String app_id = json.optString("app_id");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(app_id)) {
            r.setId(id);
            r.setAppId(app_id);
            r.setName(json.optString("definition_name"));
            r.setIcon(json.optString("definition_icon"));
            return r;
        }
        return null;
    }

    /**
     * Requires only a non-empty "id". appId is left null for this shape.
     */
    public static Achievement2 parseBasic(JSONObject json)
    {
        Achievement2 r = new Achievement2();
        final String id = json.optString("id");
        if (!TextUtils.isEmpty(id)) {
            r.setId(id);
            r.setName(json.optString("name"));
            r.setIcon(json.optString("icon"));
        } else {
            return null;
        }

        return r;
    }

    /**
     * Uses "app_id" as the key instead of "id", so the result has a null id, and its name and icon
     * come from the same object.
     */
    public static Achievement2 parseAppInfo(JSONObject json)
    {
        Achievement2 r = new Achievement2();
        final String app_id = json.optString("app_id");
        if (!TextUtils.isEmpty(app_id)) {
            r.setAppId(app_id);
            r.setName(json.optString("name"));
            r.setIcon(json.optString("icon"));
        } else {
            return null;
        }
        return r;
    }

    /**
     * Delegates to parseAppInfo, so both accept exactly the same keys.
     */
    public static Achievement2 parseLegacyApp(JSONObject json)
    {
        return parseAppInfo(json);
    }

    /**
     * Delegates to parseDefinition, with the same two required keys.
     */
    public static Achievement2 parseDefinitionLegacy(JSONObject json)
    {
        return parseDefinition(json);
    }

    /**
     * Fills everything parseBasic does, plus description, point range and challenge type. Each
     * missing integer becomes 0, so a record without "max_point" reads as 0 rather than unset.
     */
    public static Achievement2 parseDetailed(JSONObject json)
    {
        Achievement2 r = new Achievement2();
        final String id = json.optString("id");
        if (!TextUtils.isEmpty(id)) {
            r.setId(id);
            r.setName(json.optString("name"));
            r.setIcon(json.optString("icon"));
            r.setDescription(json.optString("description"));
            r.setMinPoint(json.optInt("min_point"));
            r.setMaxPoint(json.optInt("max_point"));
            r.setChallengeType(json.optInt("challenge_type"));
        } else {
            return null;
        }
        return r;
    }

    public void setChallengeType(int challengeType)
    {
        this.challengeType = challengeType;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setMinPoint(int minPoint)
    {
        this.minPoint = minPoint;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getMinPoint()
    {
        return minPoint;
    }

    public void setMaxPoint(int maxPoint)
    {
        this.maxPoint = maxPoint;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public int getMaxPoint()
    {
        return maxPoint;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * Null when the object was built by parseAppInfo or parseLegacyApp.
     */
    private String id;

    private String name;

    private String icon;

    private String description;

    private int minPoint;

    private int maxPoint;

    private int challengeType;

    /**
     * Set only by the definition and app-info parsers.
     */
    private String appId;

    public String getId()
    {
        return id;
    }
}
