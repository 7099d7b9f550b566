/*
 * Builds an Achievement from a JSON object and writes each value into fields inherited from
 * BaseAchievement through the setters below.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import com.wiyun.game.model.BaseAchievement;

import org.json.JSONObject;

public class Achievement extends BaseAchievement
{
    public static Achievement parse(JSONObject json)
    {
        Achievement d = new Achievement();

        String id = json.optString("id");
        // An absent or empty id rejects the whole object and parse returns null, so callers must
        // check the result.
        if (TextUtils.isEmpty(id))
        {
            d = null;
        }
        else
        {
            d.setId(id);
            // The other keys are optional: missing strings become empty, numbers become zero and
            // booleans become false, which are the org.json opt defaults.
            d.setName(json.optString("name"));
            d.setDescription(json.optString("description"));
            d.setPoint(json.optInt("point"));
            d.setIcon(json.optString("icon"));
            d.setCompleted(json.optBoolean("completed"));
            d.setSecret(json.optBoolean("secret"));
            // The JSON key is complete_time; its number is stored unchanged, and it is 0 when
            // absent.
            d.setCompleteTime(json.optLong("complete_time"));
        }

        return d;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public void setCompleteTime(long completeTime)
    {
        this.completeTime = completeTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSecret(boolean secret)
    {
        this.secret = secret;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }
}
