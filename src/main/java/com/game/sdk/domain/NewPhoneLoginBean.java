package com.game.sdk.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class NewPhoneLoginBean {
    private int code;
    private String message;
    private NewPhoneLoginData data;

    public static NewPhoneLoginBean parseJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            NewPhoneLoginBean bean = new NewPhoneLoginBean();
            bean.code = o.optInt("code", 1);
            bean.message = o.optString("message");
            JSONObject d = o.optJSONObject("data");
            if (d != null) {
                bean.data = new NewPhoneLoginData();
                bean.data.phoneToken = d.optString("phoneToken");
                JSONArray names = d.optJSONArray("usernames");
                for (int i = 0; names != null && i < names.length(); i++) {
                    bean.data.usernames.add(names.getString(i));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public NewPhoneLoginData getData() {
        return data;
    }

    public static class NewPhoneLoginData {
        private ArrayList<String> usernames = new ArrayList<>();
        private String phoneToken;

        public ArrayList<String> getUsernames() {
            return usernames;
        }

        public String getPhoneToken() {
            return phoneToken;
        }
    }
}
