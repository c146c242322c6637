package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.TokenKit;

import org.junit.Test;

public class BuffLoginTest extends LoginTestBase {
    /** The Buff app is installed and a Buff login was saved: the SDK opens the Buff page. */
    private LoginPhoneActivity buffPage() throws Exception {
        PackageInfo buff = new PackageInfo();
        buff.packageName = "com.anjiu.buff";
        shadowOf(app().getPackageManager()).installPackage(buff);
        TokenKit.saveUserInfo(game, "", PHONE, "", TokenKit.Type.buff);
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        assertEquals("138****5678", text(page, "tv_buff_phone_login"));
        return page;
    }

    /** Taps the Buff button and answers for the Buff app. */
    private void answer(LoginPhoneActivity page, Intent data) {
        click(page, "btn_buff_dologin");
        Intent asked = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.anjiu.buff", asked.getComponent().getPackageName());
        assertEquals(1001, asked.getIntExtra("gameid", 0));
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, data);
    }

    private Intent granted() {
        return new Intent().putExtra("code", 0).putExtra("data", server.buffTicket(PHONE));
    }

    @Test
    public void buffAppResultsAreHandled() throws Exception {
        LoginPhoneActivity page = buffPage();
        answer(page, new Intent().putExtra("code", 1));
        assertEquals("登录取消", dialogText());
        answer(page, new Intent().putExtra("code", 1001).putExtra("message", "授权被拒绝"));
        assertEquals("授权被拒绝", dialogText());
        answer(page, granted());
        assertEquals("10001", pid(1));
        assertTrue(server.received("login/phone/sms").get(0).getBoolean("buff"));
    }

    @Test
    public void savedBuffTokenLogsInByItself() throws Exception {
        answer(buffPage(), granted());
        pid(1);
        restart();
        LoginPhoneActivity auto = login(LoginPhoneActivity.class);
        assertNotEquals(View.VISIBLE, view(auto, "rl_login_phone").getVisibility());
        assertEquals("10001", pid(2));
        assertEquals(PHONE, server.received("login/phone/token").get(0).getString("phone"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
