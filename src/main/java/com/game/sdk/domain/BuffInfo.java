package com.game.sdk.domain;

/**
 * What is known of the Buff user before login, from the Buff app's local file: the channel, the
 * Buff user id and the phone.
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
