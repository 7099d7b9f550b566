/*
 * Decodes a byte array with the platform default charset and parses it as a JSON object, returning
 * null for null input, and logging and returning null for malformed JSON.
 */
package com.dranero.escore.sdk.util;

import com.download.net.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static JSONObject parseJson(byte[] respString) {
        JSONObject respJson = null;
        if(respString != null) {
            String jsonToParse = new String(respString);
            try {
                respJson = new JSONObject(jsonToParse);
            } catch (JSONException e) {
                Logger2.debug("[ERR]", "JSONObject: " + e);
            }
        }
        return respJson;
    }
    
}
