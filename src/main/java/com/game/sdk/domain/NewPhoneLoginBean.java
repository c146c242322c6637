/*
 * Parses the answer to a phone login: the phone token and the account names on that phone. Code
 * and message come from BaseBean.read; data is filled only when the answer has a data object.
 * Malformed JSON, or an array element that can't be read, yields null.
 */
package com.game.sdk.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class NewPhoneLoginBean extends BaseBean {
    private NewPhoneLoginData data;

    public static NewPhoneLoginBean parseJson(String json) {
        try {
            NewPhoneLoginBean bean = new NewPhoneLoginBean();
            JSONObject d = bean.read(json);
            if (d != null) {
                bean.data = new NewPhoneLoginData();
                bean.data.phoneToken = d.optString("phoneToken");
                JSONArray names = d.optJSONArray("usernames");
                // The null check in the loop condition leaves the list empty when usernames is
                // missing or not an array.
                for (int i = 0; names != null && i < names.length(); i++) {
                    bean.data.usernames.add(names.getString(i));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public NewPhoneLoginData getData() {
        return data;
    }

    public static class NewPhoneLoginData {
        /**
         * Initialized here, so getUsernames never returns null once data exists.
         */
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
