package com.game.sdk.domain;

/**
 * The platform account: its name, its phone, when it last logged in, and the session and game
 * tokens.
 */
public class YxfUserInfo {
    public String username, mobile;
    public Long date = 0L;
    private String token, cpToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCPToken() {
        return cpToken;
    }

    public void setCPToken(String cpToken) {
        this.cpToken = cpToken;
    }
}
