/*
 * Parses the answer to an account login. BaseBean.read takes code and message; when the answer has
 * a data object, NewLoginData gets the popup and close flags, the game account and the two tokens.
 * Malformed JSON yields null instead of a bean.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

public class NewLoginBean extends BaseBean {
    private NewLoginData data;

    public static NewLoginBean parseJson(String json) {
        try {
            NewLoginBean bean = new NewLoginBean();
            JSONObject d = bean.read(json);
            // Without a data object getData stays null while code and message are still set, e.g.
            // {"code":2,"message":"wrong password"}.
            if (d != null) {
                bean.data = new NewLoginData();
                // Defaults to 0, so the real-name dialog opens only when the server sends 1.
                bean.data.popupStatus = d.optInt("popupStatus");
                // A missing closeStatus becomes 1, meaning the real-name dialog can be closed;
                // only an explicit 0 makes it stay.
                bean.data.closeStatus = d.optInt("closeStatus", 1);
                bean.data.gameUserid = d.optString("gameUserid");
                bean.data.gameUsername = d.optString("gameUsername");
                bean.data.token = d.optString("token");
                // Missing string fields become "", never null.
                bean.data.cpToken = d.optString("cpToken");
            }
            return bean;
        } catch (Exception e) {
            // Unparseable JSON ends here, and the caller's callback gets null.
            return null;
        }
    }

    public NewLoginData getData() {
        return data;
    }

    public static class NewLoginData {
        private int popupStatus, closeStatus;
        private String gameUserid, gameUsername, token, cpToken;

        public int getPopupStatus() {
            return popupStatus;
        }

        public int getCloseStatus() {
            return closeStatus;
        }

        public String getGameUserid() {
            return gameUserid;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public String getToken() {
            return token;
        }

        public String getCpToken() {
            return cpToken;
        }
    }
}
