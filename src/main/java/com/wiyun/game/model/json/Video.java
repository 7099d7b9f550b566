/*
 * Assembles a video record from three separately parsed parts of the same JSON object: an
 * Achievement2 definition, a Challenge summary and a VideoExtra. Each part is parsed in turn, and
 * the first null result makes fromJson return null.
 */
package com.wiyun.game.model.json;

import org.json.JSONObject;

public class Video {
    private Achievement2 summary;
    private Challenge detail;
    private VideoExtra extra;

    public static Video fromJson(JSONObject j) {
        // The parsers run in order, and a failure stops the rest. A null summary means
        // Challenge.parseSummary and VideoExtra.parse are never called.
        Achievement2 summary = Achievement2.parseDefinition(j);
        if (summary == null) {
            return null;
        }
        Challenge detail = Challenge.parseSummary(j);
        if (detail == null) {
            return null;
        }
        VideoExtra extra = VideoExtra.parse(j);
        if (extra == null) {
            return null;
        }
        // The Video is created only after all three parts are non-null.
        Video v = new Video();
        v.setSummary(summary);
        v.setDetail(detail);
        v.setExtra(extra);
        return v;
    }

    public void setExtra(VideoExtra extra) {
        this.extra = extra;
    }

    public void setSummary(Achievement2 summary) {
        this.summary = summary;
    }

    public void setDetail(Challenge detail) {
        this.detail = detail;
    }
}
