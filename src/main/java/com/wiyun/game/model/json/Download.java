/*
 * Parses one download entry from JSON, keyed by its URL; GameInfo.parse calls it for each element
 * of a downloads array and drops the nulls it returns.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Download
{
    private String url;
    private String icon;
    private String name;
    private String marketName;
    private String note;
    private String platform;

    public static final Download parse(JSONObject json)
    {
        Download app = new Download();

        String url = json.optString("url");
        // An absent or empty url makes the entry unusable, so parse returns null.
        if (TextUtils.isEmpty(url))
        {
            app = null;
        }
        else
        {
            app.setUrl(url);
            app.setIcon(json.optString("icon"));
            app.setName(json.optString("name"));
            app.setMarketName(json.optString("market_name"));
            app.setNote(json.optString("note"));
            // Defaults to android only when the platform key is absent; an explicit empty string
            // is kept as it is.
            app.setPlatform(json.optString("platform", "android"));
        }

        return app;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setMarketName(String marketName)
    {
        this.marketName = marketName;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }
}
