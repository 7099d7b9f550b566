/*
 * Maps a JSON object to a screenshot with a small image reference, a big one and an optional name.
 * fromJson returns null unless both image references are non-empty. The class is Serializable, so
 * its three string fields can travel with objects that serialize it.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Screenshot implements Serializable {
    private String small;
    private String big;
    private String name;

    public static final Screenshot fromJson(JSONObject j) {
        Screenshot s = new Screenshot();

        final String small = j.optString("small");
        final String big = j.optString("big");
        // Both sizes are required; a record with only "big" is rejected.
        if (TextUtils.isEmpty(small) || TextUtils.isEmpty(big)) {
            s = null;
        } else {
            s.setSmall(small);
            s.setBig(big);
            s.setName(j.optString("name"));
        }

        return s;
    }

    public String getBig() {
        return big;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    /**
     * @see #getBig()
     */
    public void setBig(String big) {
        this.big = big;
    }

    public void setName(String name) {
        this.name = name;
    }
}
