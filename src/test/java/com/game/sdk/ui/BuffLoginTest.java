/*
 * Tests login through a companion app. installBuffApp and writeBuffFile set up the app and its
 * file, and the phone page then shows a panel with the masked phone number. Its login button
 * starts the app's activity for a result. answer feeds a chosen result back to the page, so a
 * cancel, a refusal and a granted ticket can each be checked. A granted login is saved and reused
 * after a restart, and the file is read again when the quick register page submits.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginPwdActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;

import org.json.JSONObject;
import org.junit.Test;

public class BuffLoginTest extends LoginTestBase {
    /** A fresh install with the Buff app and its file: the SDK opens the Buff page. */
    private LoginPhoneActivity buffPage() throws Exception {
        installBuffApp();
        writeBuffFile(PHONE, "fan1", "buff1");
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        assertBuffPage(page);
        return page;
    }

    private static void assertBuffPage(LoginPhoneActivity page) {
        assertEquals(View.VISIBLE, view(page, "rl_login_phone_buff").getVisibility());
        // The phone number is masked to its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", text(page, "tv_buff_phone_login"));
    }

    /** Taps the Buff button and answers for the Buff app. */
    private void answer(LoginPhoneActivity page, Intent data) {
        click(page, "btn_buff_dologin");
        // The started intent must target the companion package and carry game id 1001; 0 is only
        // the fallback if the extra is missing.
        Intent asked = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.anjiu.buff", asked.getComponent().getPackageName());
        assertEquals(1001, asked.getIntExtra("gameid", 0));
        // Delivers RESULT_OK with the given data as if the app had returned; the code in the data
        // decides the outcome.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, data);
    }

    private Intent granted() {
        return new Intent().putExtra("code", 0).putExtra("data", server.buffTicket(PHONE));
    }

    @Test
    public void buffAppResultsAreHandled() throws Exception {
        LoginPhoneActivity page = buffPage();
        // Code 1 is a cancel shown with a fixed text, code 1001 shows the app's own message, and
        // code 0 with a ticket logs in through an SMS login request flagged buff.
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
        // After the restart the saved token logs in without showing the phone form and without
        // starting the companion app again.
        assertNotEquals(View.VISIBLE, view(auto, "rl_login_phone").getVisibility());
        assertEquals("10001", pid(2));
        assertEquals(PHONE, server.received("login/phone/token").get(0).getString("phone"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void tipOpensTheBuffPageOnlyWithTheFile() throws Exception {
        installBuffApp();
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        // Without the file, the tip shows the no-file panel and not the login panel.
        click(page, "tv_show_bufflogin_tip");
        assertEquals(View.GONE, view(page, "rl_login_phone_buff").getVisibility());
        assertEquals(View.VISIBLE, view(page, "rl_login_phone_nobuff").getVisibility());

        // Returning to the phone page through the tabs shows the form, not the panel; when the
        // file exists, the tip brings the panel back.
        click(buffPage(), "login_topbar_ll2");
        click(next(LoginPwdActivity.class), "login_topbar_ll1");
        page = next(LoginPhoneActivity.class);
        assertEquals(View.GONE, view(page, "rl_login_phone_buff").getVisibility());
        click(page, "tv_show_bufflogin_tip");
        assertBuffPage(page);
    }

    @Test
    public void quickRegisterCarriesTheBuffUserTheFileGivesThen() throws Exception {
        click(buffPage(), "login_topbar_ll3");
        LoginQuickActivity quick = next(LoginQuickActivity.class);
        // Waits for the generated account name before rewriting the file. To carry fan2 and buff2,
        // the register request must read the file at submit time.
        waitFor(() -> !text(quick, "et_account").isEmpty());
        writeBuffFile(PHONE, "fan2", "buff2");
        type(quick, "et_pwd", "Abc123");
        click(quick, "btn_login");
        waitFor(() -> !server.received("quick/register").isEmpty());
        JSONObject sent = server.received("quick/register").get(0);
        assertEquals("fan2", sent.getString("fanChannel"));
        assertEquals("buff2", sent.getString("buffAppUserId"));
    }
}
