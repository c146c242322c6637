/*
 * The game-side account id and name a login hands to the game.
 */
package com.game.sdk.domain;

public class GameUserInfo {
    public String gameUserid, gameUsername;
}
