package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Buff channel and user id, kept for the next Buff preload.
 */
public class SpUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yxf_buff", Context.MODE_PRIVATE);
    }

    public static void saveBuffInfo(Context context, String fanChannel, String appUserId) {
        sp(context).edit().putString("fanChannel", fanChannel).putString("appUserId", appUserId).apply();
    }

    public static String getFanChannel(Context context) {
        return sp(context).getString("fanChannel", "");
    }

    public static String getAppUserId(Context context) {
        return sp(context).getString("appUserId", "");
    }
}
