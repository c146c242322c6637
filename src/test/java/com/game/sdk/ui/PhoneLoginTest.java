package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.sdk.SdkTestBase;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;

import org.junit.Test;

public class PhoneLoginTest extends SdkTestBase {
    @Test
    public void smsCodeLogsInTheOnlyAccount() throws Exception {
        assertEquals("init:1:yxfsdk init success", results.get(0));
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        type(page, "et_phone", "13812345678");
        click(page, "bt_vetify");
        waitFor(() -> server.lastCode("13812345678") != null);
        type(page, "et_vetify", server.lastCode("13812345678"));
        click(page, "btn_login");
        String login = waitForKind("login");
        assertTrue(login, login.startsWith("login:3:"));
    }
}
