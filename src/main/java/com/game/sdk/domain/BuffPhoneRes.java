package com.game.sdk.domain;

import org.json.JSONObject;

/**
 * The server's answer to a Buff exchange: the phone the Buff app vouches for and the flag that
 * lets it log in without an SMS code.
 */
public class BuffPhoneRes extends BaseBean {
    private BuffPhoneData data;

    public BuffPhoneRes(int code) {
        this.code = code;
    }

    public static BuffPhoneRes parseJson(String json) {
        try {
            BuffPhoneRes res = new BuffPhoneRes(1);
            JSONObject d = res.read(json);
            if (d != null) {
                res.data = new BuffPhoneData();
                res.data.phone = d.optString("phone");
                res.data.bufFlag = d.optString("bufFlag");
                res.data.fastLogin = d.optString("fastLogin");
                res.data.agentName = d.optString("agentName");
            }
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    public BuffPhoneData getData() {
        return data;
    }

    public static class BuffPhoneData {
        private String phone, bufFlag, fastLogin, agentName;

        public String getPhone() {
            return phone;
        }

        public String getBufFlag() {
            return bufFlag;
        }

        public String getFastLogin() {
            return fastLogin;
        }

        public String getAgentName() {
            return agentName;
        }
    }
}
