/*
 * Gets a parsed phone-login answer, or null when the request failed.
 */
package com.game.sdk.domain;

public interface NewPhoneLoginCallBack {
    void call(NewPhoneLoginBean bean);
}
