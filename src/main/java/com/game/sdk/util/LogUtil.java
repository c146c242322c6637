package com.game.sdk.util;

import android.util.Log;

public class LogUtil {
    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        Log.d(tag, "" + msg);
    }

    public void e(String msg) {
        Log.e(tag, "" + msg);
    }

    /** Steps of a login flow, kept apart from debug output. */
    public void business(String msg) {
        Log.i(tag, "[business] " + msg);
    }
}
