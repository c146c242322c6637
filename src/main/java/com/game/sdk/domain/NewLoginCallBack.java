/*
 * Gets a parsed account-login answer, or null when the request or parse failed.
 */
package com.game.sdk.domain;

public interface NewLoginCallBack {
    void call(NewLoginBean bean);
}
