/*
 * Maps a JSON object to a purchase record with status, detail, name, comment, creation time and
 * amount. fromJson returns null when "id" is missing or empty, and allocates the object only after
 * that check.
 */
package com.wiyun.game.model.json;

import android.text.TextUtils;

import org.json.JSONObject;

public class Purchase2 {
    private String id;
    private int status;
    private String detail;
    private String name;
    private String comment;
    private long createTime;
    private float amount;

    public static Purchase2 fromJson(JSONObject j) {
        Purchase2 p;

        final String id = j.optString("id");
        if (TextUtils.isEmpty(id)) {
            p = null;
        } else {
            p = new Purchase2();
            p.setId(id);
            p.setStatus(j.optInt("status"));
            p.setDetail(j.optString("detail"));
            p.setName(j.optString("name"));
            // optDouble without a default returns NaN for a missing or non-numeric amount. The
            // cast keeps it as Float.NaN, not 0.
            p.setAmount((float) j.optDouble("amount"));
            // create_time is 0 when absent; status likewise falls back to 0.
            p.setCreateTime(j.optLong("create_time"));
            p.setComment(j.optString("comment"));
        }

        return p;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
