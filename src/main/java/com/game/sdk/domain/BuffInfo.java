package com.game.sdk.domain;

/**
 * What is known of the Buff user before login: the channel and Buff user id saved earlier, and the
 * phone of the last Buff login.
 */
public class BuffInfo {
    private String fanChannel, appUserId, phone;

    public BuffInfo(String fanChannel, String appUserId, String phone) {
        this.fanChannel = fanChannel;
        this.appUserId = appUserId;
        this.phone = phone;
    }

    public String getFanChannel() {
        return fanChannel;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getPhone() {
        return phone;
    }
}
