package com.game.sdk.domain;

/**
 * The result of a role submission as the listener receives it.
 */
public class RolecallBack extends RoleResult {
}
