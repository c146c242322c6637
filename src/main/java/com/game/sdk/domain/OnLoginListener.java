/*
 * Reports a login's outcome: the game account and token, or an error.
 */
package com.game.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
