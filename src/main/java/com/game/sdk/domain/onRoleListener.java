/*
 * Gets a role result: onSuccess for code 0, onError otherwise, including -1.
 */
package com.game.sdk.domain;

public interface onRoleListener {
    void onSuccess(RolecallBack rolecallBack);

    void onError(RolecallBack rolecallBack);
}
