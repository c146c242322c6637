package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code and message every server answer carries; code 0 is success.
 */
public class BaseBean {
    protected int code;
    protected String message;

    /** Reads code and message and returns the answer's data object, or null. */
    protected JSONObject read(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        code = o.optInt("code", 1);
        message = o.optString("message");
        return o.optJSONObject("data");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
