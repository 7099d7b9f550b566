/*
 * Reads the wicoins and honor amounts from JSON as strings, empty when a key is missing; parse
 * never returns null.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class Currency
{
    public String wicoins;
    public String honor;

    public static Currency parse(JSONObject json)
    {
        Currency c = new Currency();

        c.wicoins = json.optString("wicoins");
        c.honor = json.optString("honor");

        return c;
    }
}
