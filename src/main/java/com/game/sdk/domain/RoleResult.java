/*
 * A role submission's code and message; toString prints each on its own line.
 */
package com.game.sdk.domain;

public class RoleResult {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "code=" + code + "\nmessage=" + message;
    }
}
