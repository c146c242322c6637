/*
 * Covers what follows an accepted login. This includes the real-name dialog in its forced and
 * closable forms, a session ended at the server while that dialog is open, the automatic-login
 * animation on a later start, the post-login push popup with its red-point count and event upload,
 * and the voucher dialog. Most tests call smsLogin or loggedIn, wait for a dialog by type, act on
 * its views, and then check logins(), toasts and the requests the server recorded. While each of
 * these dialogs is still open, logins() is asserted to stay at 0.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.ShowBodyIdentityDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVoucherAnimDialog;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.Tip;
import com.mirorix.sj.platform.SJSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class AfterLoginTest extends AfterLoginBase {
    /**
     * Sets name and card number in the dialog's fields, then taps submit.
     */
    private void submit(ShowBodyIdentityDialog d, String name, String card) {
        ((EditText) view(d, "username_edt")).setText(name);
        ((EditText) view(d, "identity_edt")).setText(card);
        view(d, "btn_login").performClick();
    }

    @Test
    public void realNameCheckIsValidatedSentAndThenReportsLogin() throws Exception {
        server.setRealNameRequired(true);
        // Close status 0 makes the dialog mandatory: the close icon is gone and the dialog cannot
        // be cancelled.
        server.setCloseStatus(0);
        smsLogin();
        ShowBodyIdentityDialog d = dialog(ShowBodyIdentityDialog.class);
        assertEquals(View.GONE, view(d, "iv_finish").getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        // A blank name fails the check on the device.
        submit(d, " ", "110101199001011234");
        assertEquals("姓名和身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        // A 17-character number fails the length check, and afterwards the submit button is
        // disabled.
        submit(d, "张三", "11010119900101123");
        assertFalse(view(d, "btn_login").isEnabled());
        assertEquals("身份证长度不正确", ShadowToast.getTextOfLatestToast());
        // An 18-character number with a letter passes the device checks and is rejected by the
        // server; the dialog stays open and no login is reported.
        submit(d, "张三", "11010119900101123A");
        waitFor(() -> "身份信息不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        assertEquals(0, logins());
        submit(d, "张三", "110101199001011234");
        // The submit button is enabled again once a valid entry has been sent.
        assertTrue(view(d, "btn_login").isEnabled());
        waitForKind("login");
        assertEquals(Tip.IDENTITY_SUCC, ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        List<JSONObject> sent = server.received("identity");
        // There are two identity requests, the rejected one and the accepted one; the blank and
        // short entries were never sent.
        assertEquals(2, sent.size());
        assertEquals("张三", sent.get(1).getString("realName"));
        assertEquals("110101199001011234", sent.get(1).getString("cardNo"));
    }

    @Test
    public void closableRealNameCheckReportsLoginOnBack() throws Exception {
        // Without setCloseStatus(0) the dialog is closable, and back skips it: login is reported
        // and no identity request is sent.
        server.setRealNameRequired(true);
        smsLogin();
        ShowBodyIdentityDialog d = dialog(ShowBodyIdentityDialog.class);
        assertEquals(View.VISIBLE, view(d, "iv_finish").getVisibility());
        d.onBackPressed();
        waitForKind("login");
        assertFalse(d.isShowing());
        assertTrue(server.received("identity").isEmpty());
    }

    @Test
    public void sessionEndedElsewhereIsLoggedOutAtTheRedPointCheck() throws Exception {
        server.setRealNameRequired(true);
        smsLogin();
        ShowBodyIdentityDialog d = dialog(ShowBodyIdentityDialog.class);
        // The session is ended at the server while the dialog is up. Closing the dialog leads to
        // the red-point check, whose answer logs the user out.
        server.kickAll();
        view(d, "iv_finish").performClick();
        waitForResult("logout:10:");
        // The login report is still made before the logout.
        assertTrue(results.get(1).startsWith("login:3:"));
        // Logout clears the stored user info and opens the phone login page again.
        assertNull(SDKAppService.yxfUserInfo);
        next(LoginPhoneActivity.class);
    }

    /**
     * Logs in, initialises the SDK again as a new game start would, and asks for login; with the
     * saved session the animation dialog appears instead of the form.
     */
    private ShowLoginAnimDialog automaticLogin() throws Exception {
        loggedIn();
        SJSDK.getInstance().init(game, SJSDK.getInstance().getSDKParams(),
                (kind, code, msg) -> results.add(kind + ":" + code + ":" + msg));
        idle();
        login(LoginPhoneActivity.class);
        return dialog(ShowLoginAnimDialog.class);
    }

    @Test
    public void automaticLoginShowsTheAnimationThenReportsLogin() throws Exception {
        ShowLoginAnimDialog d = automaticLogin();
        assertEquals("yxf345678", ((TextView) view(d, "tv_name1")).getText().toString());
        // At 3.5 s the second stage is visible but no login is reported yet; 1.5 s later the
        // report comes and the dialog closes.
        idleFor(3500);
        assertEquals(View.VISIBLE, view(d, "ll_login_anim2").getVisibility());
        assertEquals(0, logins());
        idleFor(1500);
        waitFor(() -> logins() == 1);
        assertFalse(d.isShowing());
    }

    @Test
    public void tapOnLoginAnimationReturnsToTheLoginScreen() throws Exception {
        ShowLoginAnimDialog d = automaticLogin();
        // A tap during the animation cancels the automatic login: the login page stays open
        // through 6 s and nothing is reported.
        view(d, "ll_login_anim1").performClick();
        assertFalse(d.isShowing());
        LoginPhoneActivity page = next(LoginPhoneActivity.class);
        idleFor(6000);
        assertFalse(page.isFinishing());
        assertEquals(0, logins());
    }

    @Test
    public void loginSuccessShowsPopupCountsRedPointAndUploadsEvents() throws Exception {
        // The popup image URL points at the served apk path, which here returns a 4 by 4 PNG so
        // the image view can decode it.
        server.setApk(png());
        server.setLoginPopup("新服开启", server.url() + "apk/latest.apk", "https://game.example/news", "9");
        server.setRedPoint(3);
        smsLogin();
        // The login report carries the game's appId.
        assertTrue(waitForKind("login").contains("\"appId\":\"1001\""));
        PushDialog d = dialog(PushDialog.class);
        assertEquals("新服开启", ((TextView) view(d, "title")).getText().toString());
        waitFor(() -> ((ImageView) view(d, "img")).getDrawable() instanceof BitmapDrawable);
        waitFor(() -> SDKAppService.redNoticesCount == 3);
        waitFor(() -> !server.received("collect").isEmpty());
        JSONArray events = server.received("collect").get(0).getJSONArray("events");
        // The uploaded event batch must hold the phone number used to log in.
        assertTrue(events.toString(), events.toString().contains("\"value\":\"" + PHONE + "\""));
        // Tapping the image opens the link in the web page, marks message 9 read and closes the
        // popup, while the ball's red dot stays visible.
        view(d, "img").performClick();
        assertEquals("https://game.example/news", startedUrl());
        waitFor(() -> server.received("read").size() == 1);
        assertEquals("9", server.received("read").get(0).getString("id"));
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, ballView("infor_ll").getVisibility());
    }

    /**
     * Encodes a 4 by 4 ARGB bitmap as PNG bytes; PNG is lossless, so the quality of 100 has no
     * effect.
     */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void voucherTapOpensLinkOrMessageMarksReadAndReportsOnce() throws Exception {
        loggedIn();
        GameSDKApi api = GameSDKApi.getInstance(game);
        // With an empty link, a tap opens the message page for id 42.
        api.showVoucherAnimDialog("代金券到账", "", "42", "");
        ShowVoucherAnimDialog d = dialog(ShowVoucherAnimDialog.class);
        assertEquals("代金券到账", ((TextView) view(d, "tv_content")).getText().toString());
        view(d, "rl_voucher_anim").performClick();
        assertEquals("https://sdk4.platform.example/oauth/message/42", startedUrl());
        api.showVoucherAnimDialog("礼包", "", "43", "https://game.example/a b");
        view(dialog(ShowVoucherAnimDialog.class), "rl_voucher_anim").performClick();
        // A link is form-encoded, with the space as a plus sign, and appended to the link path.
        assertEquals("https://sdk4.platform.example/oauth/link/https%3A%2F%2Fgame.example%2Fa+b", startedUrl());
        waitFor(() -> server.received("read").size() == 2);
        // Each of the two dialogs reports login once after its 3 s delay, so there are two reports
        // in all; the taps neither report early nor report twice.
        idleFor(3000);
        assertEquals(2, logins());
        assertFalse(d.isShowing());
    }

    @Test
    public void voucherReportsLoginAfterItsDelay() throws Exception {
        loggedIn();
        GameSDKApi.getInstance(game).showVoucherAnimDialog("代金券到账", "", "42", "");
        ShowVoucherAnimDialog d = dialog(ShowVoucherAnimDialog.class);
        // The report is due at 3000 ms: none at 2900, one at 3000. Then the dialog closes without
        // opening a page.
        idleFor(2900);
        assertEquals(0, logins());
        idleFor(100);
        assertEquals(1, logins());
        assertFalse(d.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
