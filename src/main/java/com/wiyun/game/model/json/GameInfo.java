/*
 * Builds a game listing from JSON, including its platforms, screenshots and downloads. Parsing
 * stops with null when app_id is absent or empty. Otherwise the scalar fields are read first, then
 * the screenshots and downloads arrays are walked; each element is passed to Screenshot.fromJson
 * or Download.parse and kept only when the result is non-null. Both lists are always set on a
 * returned object, and each is empty when its array key is missing.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo
{
    private String appId;
    private String appIcon;
    private String appName;
    private String seller;
    private String packageId;
    private float price;
    private String priceUnit;
    private String shortDescription;
    private String description;
    private String[] platforms;
    /**
     * Holds Screenshot objects in a raw list; after parse it is empty rather than null.
     */
    private List screenshots;
    private List downloads;

    public static final GameInfo parse(JSONObject json)
    {
        GameInfo game = new GameInfo();

        // The lists are created before the app_id check, so they are discarded unused when parse
        // returns null.
        JSONArray screenshotItems = null;
        JSONArray downloadItems = null;
        List screenshots = new ArrayList();
        List downloads = new ArrayList();

        String app_id = json.optString("app_id");
        if (TextUtils.isEmpty(app_id))
        {
            game = null;
        }
        else
        {
            game.setAppId(app_id);
            game.setAppIcon(json.optString("app_icon"));
            game.setAppName(json.optString("app_name"));
            game.setSeller(json.optString("seller"));
            // When seller is missing or empty, the username key is used instead; if both are
            // absent, the seller ends up as an empty string.
            if (TextUtils.isEmpty(game.getSeller())) game.setSeller(json.optString("username"));
            game.setPackageId(json.optString("package_id"));
            // optDouble yields NaN for a missing key, so an absent price becomes Float.NaN rather
            // than 0.
            game.setPrice((float)json.optDouble("price"));
            game.setPriceUnit(json.optString("price_unit"));
            game.setShortDescription(json.optString("short_decription"));
            game.setDescription(json.optString("decription"));
            String plat = json.optString("platform", "android");
            // A comma-separated value is split with no trimming: "android,ios" gives two entries,
            // "android, ios" keeps the leading space in " ios", and String.split drops trailing
            // empty pieces.
            if ((plat.indexOf(',') == -1))
            {
                game.setPlatforms(new String[] { plat });
            }
            else
            {
                game.setPlatforms(plat.split(","));
            }

            // A JSONException, raised when an element is not an object, ends the loop early; items
            // already added stay in the list, and parsing continues with the downloads.
            try
            {
                screenshotItems = json.optJSONArray("screenshots");
                if (screenshotItems != null)
                {
                    int count = screenshotItems.length();
                    Screenshot screenshot;
                    for (int i = 0; i< count; i++)
                    {
                        screenshot = Screenshot.fromJson(screenshotItems.getJSONObject(i));
                        if (screenshot != null)
                        {
                            screenshots.add(screenshot);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
            }

            game.setScreenshots(screenshots);

            // Follows the same pattern as the screenshots: elements that Download.parse rejects
            // are skipped, and a non-object element ends the walk while keeping the earlier
            // entries.
            try
            {
                downloadItems = json.optJSONArray("downloads");
                if (downloadItems != null)
                {
                    int count = downloadItems.length();
                    Download download;
                    for (int i = 0; i < count; i++)
                    {
                        download = Download.parse(downloadItems.getJSONObject(i));
                        if (download != null)
                        {
                            downloads.add(download);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
            }

            game.setDownloads(downloads);
        }

        return game;
    }

    public String getSeller()
    {
        return seller;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setScreenshots(List screenshots)
    {
        this.screenshots = screenshots;
    }

    public void setPlatforms(String[] platforms)
    {
        this.platforms = platforms;
    }

    public void setAppIcon(String appIcon)
    {
        this.appIcon = appIcon;
    }

    public void setDownloads(List downloads)
    {
        this.downloads = downloads;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setSeller(String seller)
    {
        this.seller = seller;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public void setPriceUnit(String priceUnit)
    {
        this.priceUnit = priceUnit;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
