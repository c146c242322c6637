/*
 * Tests Util helpers against the test server. check() runs checkBuffLogin and waits for either
 * callback, coded as "ok:" plus phone or "fail:" plus message. The buff test first gets a real
 * phone token through sms and login/phone/sms, saves it as buff and phone rows, and writes a buff
 * file. It then steps through three states: no buff app, app installed, and buff token cleared.
 * phoneRules checks the phone pattern and masking.
 */
package com.game.sdk.util;

import static org.junit.Assert.*;
import com.game.sdk.SDKAppService;
import com.game.sdk.SdkTestBase;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;

import org.json.JSONObject;
import org.junit.Test;

public class UtilTest extends SdkTestBase {
    private static final String P = "13812345678";

    private String check() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] got = new String[1];
        Util.checkBuffLogin(game, new IBaseCallBack<BuffPhoneRes>() {
            public void onSuccess(BuffPhoneRes r) { got[0] = "ok:" + r.getData().getPhone(); }
            public void onFail(String msg) { got[0] = "fail:" + msg; }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void buffPreloadFollowsTheAppAndTheServer() throws Exception {
        GetDataImpl net = GetDataImpl.getInstance(game);
        net.post("sms", new JSONObject().put("mobile", P).toString());
        String token = new JSONObject(net.post("login/phone/sms", new JSONObject().put("phone", P)
                .put("code", server.lastCode(P)).put("buff", false).toString()))
                .getJSONObject("data").getString("phoneToken");
        TokenKit.saveUserInfo(game, "yxf345678", P, token, TokenKit.Type.buff);
        TokenKit.saveUserInfo(game, "yxf345678", "13900000000", token, TokenKit.Type.phone);
        writeBuffFile("13700000000", "fan1", "buff1");

        // Without the buff app installed, the check fails with no buff/check request sent, and no
        // preload info is kept.
        assertEquals("fail:无Buff登录信息", check());
        assertFalse(Util.hasPreLoadBuffInfo() || Util.needCompatibleBuffInfo());
        assertTrue(server.received("buff/check").isEmpty());

        installBuffApp();
        // With the app installed, the result carries the saved buff row's phone P. The preloaded
        // info holds the file's 13700000000, and the buff row's token reaches buff/check.
        assertEquals("ok:" + P, check());
        assertTrue(Util.hasPreLoadBuffToken());
        assertFalse(Util.needCompatibleBuffInfo());
        assertEquals("13700000000", SDKAppService.preLoadBuffInfo.getPhone());
        assertEquals(token, server.received("buff/check").get(0).getString("token"));

        TokenKit.clearUserInfo(game, "", P, TokenKit.Type.buff);
        // Once the buff token is cleared, the check reports it as expired. The preload info stays,
        // but its token is gone and the compatible path is needed.
        assertEquals("fail:Buff登录已失效，请使用手机号登录", check());
        assertFalse(Util.hasPreLoadBuffToken());
        assertTrue(Util.needCompatibleBuffInfo() && Util.hasPreLoadBuffInfo());
    }

    @Test
    public void phoneRules() {
        // Accepted numbers have eleven digits and start with 13 or 19. Rejected are null, empty, a
        // 12 or 23 prefix, ten or twelve digits, and a letter.
        for (String ok : new String[]{"13812345678", "19912345678"}) {
            assertTrue(ok, Util.isPhoneRule(ok));
        }
        for (String bad : new String[]{null, "", "12812345678", "23812345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, Util.isPhoneRule(bad));
        }
        // Keeps the first three and last four digits and masks the middle four. Seven-character
        // input comes back unchanged.
        assertEquals("138****5678", Util.SpiltPhone("13812345678"));
        assertEquals("1381234", Util.SpiltPhone("1381234"));
    }
}
