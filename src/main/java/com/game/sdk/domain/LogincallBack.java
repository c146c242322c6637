package com.game.sdk.domain;

/**
 * What a login hands to the game: the game account and the token its server checks.
 */
public class LogincallBack {
    public String username, userId, token;
}
