/*
 * Drives the username-and-password login screen: empty and wrong-credential errors, the
 * saved-account dropdown, automatic token login after a restart (online, offline and with an
 * expired token), the forgot-password choices, and switching between the three top-bar tabs. Most
 * tests reach the password page from the phone page through tab 2 and fill the form with pwdLogin.
 * Outcomes are read from toasts, the SDK's dialog text, or the platformId that pid returns for the
 * n-th login success. Tests needing a saved account log in once and then call restart, so the SDK
 * is initialised again with that login stored.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.ui.mainUI.ForgetChoseActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginPwdActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.mirorix.sj.platform.SJSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends LoginTestBase {
    /**
     * Starts the login flow, which must open on the phone page, then taps tab 2 and returns the
     * password page that follows.
     */
    private LoginPwdActivity accountPage() throws Exception {
        click(login(LoginPhoneActivity.class), "login_topbar_ll2");
        return next(LoginPwdActivity.class);
    }

    /**
     * Fills both fields and taps login, so each call is one submission; it does not wait for the
     * outcome, and callers do that with waitFor or pid.
     */
    private void pwdLogin(LoginPwdActivity page, String user, String password) {
        type(page, "et_account", user);
        type(page, "et_pwd", password);
        click(page, "btn_login");
    }

    /**
     * Asks the adapter for the row at position with no view to reuse, then finds a child by
     * resource name; findViewById gives null if the row has no such id.
     */
    private static View row(ListView list, int position, String id) {
        return list.getAdapter().getView(position, null, list).findViewById(MResource.getIdentifier(app(), "id", id));
    }

    @Test
    public void passwordLoginShowsErrorsThenLogsIn() throws Exception {
        server.addAccount("player1", "secret1", null);
        LoginPwdActivity page = accountPage();
        // With both fields empty the tap is rejected with the USERNAME_EMPTY toast.
        click(page, "btn_login");
        assertEquals(Tip.USERNAME_EMPTY, ShadowToast.getTextOfLatestToast());
        pwdLogin(page, "player1", "wrong12");
        // A wrong password is answered later in the SDK's dialog, so the test waits for that text
        // rather than asserting at once.
        waitFor(() -> "账号或密码错误".equals(dialogText()));
        pwdLogin(page, "player1", "secret1");
        // pid(1) waits for the first login success and its red-point request, then reads that
        // success's platformId.
        assertEquals("10001", pid(1));
    }

    @Test
    public void savedAccountListPicksDeletesAndLogsInByToken() throws Exception {
        server.addAccount("player1", "secret1", null);
        server.addAccount("player2", "secret2", null);
        // Two successful logins, each followed by logout, leave both accounts saved; pid is called
        // here only for its wait.
        pwdLogin(accountPage(), "player1", "secret1");
        pid(1);
        SJSDK.getInstance().logout();
        pwdLogin(next(LoginPwdActivity.class), "player2", "secret2");
        pid(2);
        SJSDK.getInstance().logout();
        LoginPwdActivity page = next(LoginPwdActivity.class);
        // After a logout the password form is visible again, because the saved token is not used
        // straight away.
        assertEquals(View.VISIBLE, view(page, "rl_login_pwd").getVisibility());
        click(page, "iv_userselect");
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(MResource.getIdentifier(app(), "id", "lv_pw"));
        // The account used last, player2, is the first row of the dropdown.
        assertEquals("player2", ((TextView) row(list, 0, "tv_username")).getText().toString());
        // Deleting the row of the account shown in the field clears the field and leaves one row.
        row(list, 0, "ib_delete").performClick();
        assertEquals("", text(page, "et_account"));
        assertEquals(1, list.getAdapter().getCount());
        // Picking the remaining row fills in player1; with no password typed, the login that
        // follows goes to the username token endpoint.
        list.performItemClick(null, 0, 0);
        assertEquals("player1", text(page, "et_account"));
        click(page, "btn_login");
        // This is the third success in the test, so pid(3), and player1 again gets platformId
        // 10001.
        assertEquals("10001", pid(3));
        assertEquals("player1", server.received("login/username/token").get(0).getString("username"));
    }

    /**
     * One password login and then a restart, so the next login call finds a saved username token.
     */
    private void loginThenRestart() throws Exception {
        server.addAccount("player1", "secret1", null);
        pwdLogin(accountPage(), "player1", "secret1");
        pid(1);
        restart();
    }

    @Test
    public void savedAccountTokenLogsInWithoutTheForm() throws Exception {
        loginThenRestart();
        LoginPwdActivity auto = login(LoginPwdActivity.class);
        // With a saved token the form stays hidden and the login succeeds with exactly one token
        // request.
        assertEquals(View.GONE, view(auto, "rl_login_pwd").getVisibility());
        assertEquals("10001", pid(2));
        assertEquals(1, server.received("login/username/token").size());
    }

    @Test
    public void offlineSavedTokenLoginBringsTheFormBack() throws Exception {
        loginThenRestart();
        // With no active network the token attempt fails on the device with the NET_WORSE toast,
        // and the form is shown again.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginPwdActivity page = login(LoginPwdActivity.class);
        assertEquals(Tip.NET_WORSE, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(page, "rl_login_pwd").getVisibility());
    }

    @Test
    public void expiredSavedTokenBringsTheFormBack() throws Exception {
        loginThenRestart();
        // After server.kickAll() the saved token is refused; the test waits for the form and then
        // checks the expiry dialog and that the stored token was blanked.
        server.kickAll();
        LoginPwdActivity page = login(LoginPwdActivity.class);
        waitFor(() -> view(page, "rl_login_pwd").getVisibility() == View.VISIBLE);
        assertEquals("登录已过期，请重新登录", dialogText());
        assertEquals("", TokenKit.getLastLoginInfo(game, TokenKit.Type.username).getString("token"));
    }

    @Test
    public void forgotPasswordChoicesLeadOnAndBackReturns() throws Exception {
        LoginPwdActivity page = accountPage();
        click(page, "bt_forget");
        ForgetChoseActivity forget = next(ForgetChoseActivity.class);
        click(forget, "rl_forget_acc");
        // Each choice opens the web page for that form, and assertPage checks the URL loaded in
        // its WebView.
        assertPage("http://hybrid.sdk.example/#/forget/account");
        click(forget, "rl_forget_pwd");
        assertPage("http://hybrid.sdk.example/#/forget/password");
        click(forget, "iv_finish");
        // The close button finishes the choice page. Pressing back on the password page under it
        // ends login with kind login and code 4.
        assertTrue(forget.isFinishing());
        next(LoginPwdActivity.class).onBackPressed();
        waitForResult("login:4:点击了返回键");
    }

    @Test
    public void tabsSwitchPagesAndBackReportsLoginError() throws Exception {
        Activity page = login(LoginPhoneActivity.class);
        // Visits every tab from every other tab; each switch must finish the current page and
        // start the target.
        page = tab(page, 3, LoginQuickActivity.class);
        page = tab(page, 1, LoginPhoneActivity.class);
        page = tab(page, 2, LoginPwdActivity.class);
        page = tab(page, 3, LoginQuickActivity.class);
        page = tab(page, 2, LoginPwdActivity.class);
        page = tab(page, 1, LoginPhoneActivity.class);
        page.onBackPressed();
        waitForResult("login:4:点击了返回键");
    }

    /**
     * Taps top-bar tab n, checks that the current page finishes, and checks that the next page is
     * the expected class with tab n's indicator visible; here 1 is the phone page, 2 the password
     * page and 3 the quick page.
     */
    private static Activity tab(Activity page, int n, Class<? extends Activity> to) throws Exception {
        click(page, "login_topbar_ll" + n);
        assertTrue(page.isFinishing());
        Activity next = next(to);
        assertEquals(View.VISIBLE, view(next, "login_topbar_v" + n).getVisibility());
        return next;
    }
}
