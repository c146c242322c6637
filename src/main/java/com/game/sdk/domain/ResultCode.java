/*
 * Parses a server answer into flat public fields, while loginPopup reads a popup from an answer's
 * data object into a PushBean. Both return null when there is nothing to read.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: code 0 is success; the other fields are filled where the answer has them.
 */
public class ResultCode {
    public int code;
    public String message, status, url, method, title, imageUrl, id, linkUrl, username;

    public static ResultCode parse(String json) {
        // A null input returns null before parsing.
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ResultCode r = new ResultCode();
            // A missing code becomes 1, so an answer without one counts as a failure.
            r.code = o.optInt("code", 1);
            r.message = o.optString("message");
            // optString yields "" for an absent key, so every string field is non-null after a
            // successful parse.
            r.status = o.optString("status");
            r.url = o.optString("url");
            r.method = o.optString("method");
            r.title = o.optString("title");
            r.imageUrl = o.optString("imageUrl");
            r.id = o.optString("id");
            r.linkUrl = o.optString("linkUrl");
            r.username = o.optString("username");
            return r;
        } catch (JSONException e) {
            // Malformed JSON returns null, the same as a null input.
            return null;
        }
    }

    public static PushBean loginPopup(JSONObject object) {
        // The popup fields are read from "data", not the top level; without a data object there is
        // no popup.
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        PushBean bean = new PushBean();
        bean.icon = data.optString("icon");
        bean.linkUrl = data.optString("linkUrl");
        bean.popTitle = data.optString("popTitle");
        bean.id = data.optString("id");
        return bean;
    }
}
