/*
 * Combines a summary parsed by Achievement2.parseBasic with integer counters and points read from
 * the same JSON object. fromJson builds nothing unless that summary parse succeeds. Each counter
 * is optional and defaults to 0.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class Message2 {
    private Achievement2 summary;
    private int rejectCount;
    private int winCount;
    private int lossCount;
    private int tieCount;
    private int winPoint;
    private int lossPoint;

    public static Message2 fromJson(JSONObject j) {
        // The summary is parsed from the same object as the counters, not from a nested one. A
        // null summary rejects the whole record, so no Message2 exists without a summary.
        Achievement2 summary = Achievement2.parseBasic(j);
        if (summary == null) {
            return null;
        }
        Message2 m = new Message2();
        m.setSummary(summary);
        // Each count and point field falls back to 0 when absent or not numeric.
        m.setWinCount(j.optInt("win_count"));
        m.setLossCount(j.optInt("loss_count"));
        m.setTieCount(j.optInt("tie_count"));
        m.setRejectCount(j.optInt("reject_count"));
        m.setWinPoint(j.optInt("win_point"));
        m.setLossPoint(j.optInt("loss_point"));
        return m;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public void setSummary(Achievement2 summary) {
        this.summary = summary;
    }

    public void setLossCount(int lossCount) {
        this.lossCount = lossCount;
    }

    public void setTieCount(int tieCount) {
        this.tieCount = tieCount;
    }

    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }

    public void setWinPoint(int winPoint) {
        this.winPoint = winPoint;
    }

    public void setLossPoint(int lossPoint) {
        this.lossPoint = lossPoint;
    }
}
