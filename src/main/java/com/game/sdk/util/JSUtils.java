package com.game.sdk.util;

import android.content.Context;

/**
 * Whether the floating ball may show: "hide three days" keeps it hidden until three days have
 * passed.
 */
public class JSUtils {
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    public static void setFloatStatus(Context context, boolean show) {
        long until = show ? 0 : System.currentTimeMillis() + THREE_DAYS;
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong("float_hide_until", until).apply();
    }

    public static boolean getFloatStatus(Context context) {
        long until = context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("float_hide_until", 0);
        return System.currentTimeMillis() >= until;
    }
}
