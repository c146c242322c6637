package com.game.sdk;

import com.game.sdk.domain.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.YxfUserInfo;

/**
 * The SDK's session state, shared by every screen.
 */
public class SDKAppService {
    /** Read from the settings at init; gameid must parse as an integer for Buff login. */
    public static String gameid, agentid, serverUrl;
    public static YxfUserInfo yxfUserInfo;
    public static GameUserInfo gameUserInfo;
    public static LogincallBack logincallBack;
    public static int redNoticesCount;
    /** 0: the real-name dialog can't be closed; otherwise it can. */
    public static int closeStatus;
    /** true while a saved token logs in without the form. */
    public static boolean isAutomatic;
    public static boolean buffLogin;
    public static BuffPhoneRes preLoadBuffToken, sBuffData;
    public static BuffInfo preLoadBuffInfo;
}
