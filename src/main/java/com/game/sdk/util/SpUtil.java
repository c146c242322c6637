package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Buff channel and user id of the last quick registration.
 */
public class SpUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yxf_buff", Context.MODE_PRIVATE);
    }

    public static void saveBuffInfo(Context context, String fanChannel, String appUserId) {
        sp(context).edit().putString("fanChannel", fanChannel).putString("appUserId", appUserId).apply();
    }
}
