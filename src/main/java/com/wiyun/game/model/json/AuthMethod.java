/*
 * Holds one authentication option read from a JSON object; parse never returns null and turns each
 * missing key into an empty string.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class AuthMethod
{
    private String type;
    private String name;
    private String authMethod;

    public static AuthMethod parse(JSONObject json)
    {
        AuthMethod m = new AuthMethod();

        m.setType(json.optString("type"));
        m.setName(json.optString("name"));
        // The JSON key auth_method maps to the authMethod field; only the type has a getter here.
        m.setAuthMethod(json.optString("auth_method"));

        return m;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAuthMethod(String authMethod)
    {
        this.authMethod = authMethod;
    }
}
