package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved logins, a JSON array in the prefs. Each record: username, select_username, phone,
 * token, type and date. An account record is keyed by its username; a phone or Buff record by its
 * phone, and keeps the game account chosen at its last login as select_username with username
 * empty, so that only account records show in the account list.
 */
public class TokenKit {
    public enum Type {buff, phone, username}

    private static final String KEY = "users";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yxf_token", Context.MODE_PRIVATE);
    }

    public static JSONArray getUserInfo(Context context) {
        try {
            return new JSONArray(sp(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean matches(JSONObject record, String username, String phone, Type type) {
        if (!type.name().equals(record.optString("type"))) {
            return false;
        }
        return type == Type.username ? record.optString("username").equals(username)
                : record.optString("phone").equals(phone);
    }

    /** Replaces the record of the same account or phone, with the time of this login. */
    public static void saveUserInfo(Context context, String username, String phone, String token, Type type) {
        JSONArray old = getUserInfo(context);
        JSONArray users = new JSONArray();
        long date = System.currentTimeMillis();
        try {
            for (int i = 0; i < old.length(); i++) {
                JSONObject record = old.getJSONObject(i);
                date = Math.max(date, record.optLong("date") + 1);
                if (!matches(record, username, phone, type)) {
                    users.put(record);
                }
            }
            JSONObject record = new JSONObject();
            record.put("username", type == Type.username ? username : "");
            record.put("select_username", username);
            record.put("phone", phone);
            record.put("token", token);
            record.put("type", type.name());
            record.put("date", date);
            users.put(record);
        } catch (JSONException e) {
            LogUtil.getInstance("TokenKit").e("save failed: " + e);
            return;
        }
        sp(context).edit().putString(KEY, users.toString()).apply();
    }

    /** Drops the token of the matching record; the record itself stays for the lists. */
    public static void clearUserInfo(Context context, String username, String phone, Type type) {
        JSONArray users = getUserInfo(context);
        for (int i = 0; i < users.length(); i++) {
            JSONObject record = users.optJSONObject(i);
            if (record != null && matches(record, username, phone, type)) {
                try {
                    record.put("token", "");
                } catch (JSONException e) {
                    LogUtil.getInstance("TokenKit").e("clear failed: " + e);
                }
            }
        }
        sp(context).edit().putString(KEY, users.toString()).apply();
    }

    /** The newest record of that type, or an empty object. */
    public static JSONObject getLastLoginInfo(Context context, Type type) {
        JSONArray users = getUserInfo(context);
        JSONObject last = new JSONObject();
        for (int i = 0; i < users.length(); i++) {
            JSONObject record = users.optJSONObject(i);
            if (record != null && type.name().equals(record.optString("type"))
                    && record.optLong("date") >= last.optLong("date", Long.MIN_VALUE)) {
                last = record;
            }
        }
        return last;
    }
}
