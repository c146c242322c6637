/*
 * A failed login's code and message, as loginError receives them.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String message;

    public LoginErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
