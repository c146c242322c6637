/*
 * Covers quick registration. The login_topbar_ll3 tab on the phone page opens LoginQuickActivity,
 * which fills et_account with a yxf-prefixed six-digit name. register() submits a password, then
 * checks that the quick/register request and LoginQuickResultActivity agree on the name and the
 * password. The tests then follow the result page's continue button, its bind-phone link and the
 * protocol link.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.ui.mainUI.LoginQuickResultActivity;

import org.json.JSONObject;
import org.junit.Test;

public class QuickRegisterTest extends LoginTestBase {
    /** Opens the quick page and waits for the suggested name. */
    private LoginQuickActivity quickPage() throws Exception {
        click(login(LoginPhoneActivity.class), "login_topbar_ll3");
        LoginQuickActivity page = next(LoginQuickActivity.class);
        waitFor(() -> text(page, "et_account").matches("yxf\\d{6}"));
        return page;
    }

    private LoginQuickResultActivity register(LoginQuickActivity page, String password) throws Exception {
        type(page, "et_pwd", password);
        click(page, "btn_login");
        LoginQuickResultActivity result = next(LoginQuickResultActivity.class);
        JSONObject sent = server.received("quick/register").get(0);
        assertEquals(text(page, "et_account"), sent.getString("username"));
        assertEquals(sent.getString("username"), text(result, "tv_pwd_email_name_value"));
        assertEquals(password, sent.getString("password"));
        return result;
    }

    @Test
    public void passwordStrengthShowsAndRegisteredAccountContinues() throws Exception {
        LoginQuickActivity page = quickPage();
        // Each row pairs a password with its expected strength label: five lowercase letters and
        // digits show 弱, six mixed-case characters show 中, ten show 强.
        String[][] labels = {{"abc12", "弱"}, {"Abc123", "中"}, {"Abcdef1234", "强"}};
        for (String[] l : labels) {
            type(page, "et_pwd", l[0]);
            // This three-argument assertEquals takes the password as its failure message.
            assertEquals(l[0], l[1], text(page, "yxf_pwd_strong"));
        }
        // Pressing btn_login on the result page logs in the account just registered.
        click(register(page, "Abc123"), "btn_login");
        assertEquals("10001", pid(1));
    }

    @Test
    public void bindPhoneLinkLogsInAndOpensBinding() throws Exception {
        LoginQuickResultActivity result = register(quickPage(), "Abc123");
        TextView tv = view(result, "yxf_regis_succ_text");
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
        // Following the link finishes the result page, opens the binding page and still completes
        // the login.
        assertTrue(result.isFinishing());
        assertPage("https://sdk.example/oauth");
        assertEquals("10001", pid(1));
    }

    @Test
    public void protocolLinkOpensItsPage() throws Exception {
        click(quickPage(), "tv_protocol");
        assertPage("http://hybrid.sdk.example/#/potocol");
    }
}
