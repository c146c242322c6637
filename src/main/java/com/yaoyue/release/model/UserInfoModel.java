package com.yaoyue.release.model;

/**
 * The logged-in user as handed to the game: session token, user id and game id.
 */
public class UserInfoModel {
	public String sessionId;
	public String pid;
	public String appId;
}
