/*
 * Holds the Chinese texts shown to the user for empty or malformed phone, code, account and
 * password input, a code being sent, network failure and real-name success.
 */
package com.game.sdk.util;

public class Tip {
    public static final String PHONE_EMPTY = "手机号不能为空";
    public static final String PHONE_FALSE = "手机号格式不正确";
    public static final String SEND_CODE = "正在发送验证码...";
    public static final String SEND_CODE_EMPTY = "验证码不能为空";
    public static final String SEND_CODE_LESS = "验证码为4位数字";
    public static final String NET_WORSE = "网络连接失败，请检查网络";
    public static final String USERNAME_EMPTY = "账号不能为空";
    public static final String PASSWORD_EMPTY = "密码不能为空";
    public static final String IDENTITY_SUCC = "实名认证成功";
}
