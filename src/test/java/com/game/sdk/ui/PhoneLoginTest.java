/*
 * Drives the phone-number login page under Robolectric and checks the toasts, dialogs, next
 * activities and requests that the test server recorded. Views are reached by their resource
 * names. sendSms and enterCode are chained in most tests: sendSms returns only after the server
 * has issued a code for PHONE, so the caller can read that code back with server.lastCode and type
 * it. The picker tests first add two accounts on the same phone, so the SMS step opens
 * LoginGameSeleAccActivity instead of logging in at once. Tests that call restart() check what
 * carries over to the next run: the saved phone token and the saved account choice.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.mainUI.LoginGameSeleAccActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhoneLoginTest extends LoginTestBase {
    private void sendSms(LoginPhoneActivity page) throws Exception {
        type(page, "et_phone", PHONE);
        click(page, "bt_vetify");
        // Polls the server rather than the UI, because the code can only be read back once the
        // send request has reached the server.
        waitFor(() -> server.lastCode(PHONE) != null);
    }

    private void enterCode(LoginPhoneActivity page, String code) {
        type(page, "et_vetify", code);
        click(page, "btn_login");
    }

    @Test
    public void smsCodeCountsDownAndLogsInTheOnlyAccount() throws Exception {
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        Button send = view(page, "bt_vetify");
        type(page, "et_phone", "12812345678");
        // The button stays disabled for this 128-prefixed number, which Util.isPhoneRule also
        // rejects in UtilTest.
        assertFalse(send.isEnabled());
        // sendSms retypes the field with PHONE, which enables the button, and then presses it.
        sendSms(page);
        // Once the code is sent, the label turns into a countdown such as "59s".
        waitFor(() -> send.getText().toString().matches("\\d+s"));
        assertFalse(send.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by 60 seconds, so the countdown runs out without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        enterCode(page, "");
        assertEquals(Tip.SEND_CODE_EMPTY, ShadowToast.getTextOfLatestToast());
        String code = server.lastCode(PHONE);
        // Picks a code that must differ from the issued one: 1111 if the server issued 0000,
        // otherwise 0000.
        enterCode(page, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(dialogText()));
        enterCode(page, code);
        assertEquals("10001", pid(1));
        // With one account on the phone there is no picker, and the login goes out as a
        // login/phone/username request naming that account.
        assertEquals("yxf345678", server.received("login/phone/username").get(0).getString("username"));
    }

    /**
     * Two accounts share PHONE, so a correct code opens the account picker, and the phone page
     * finishes behind it.
     */
    private LoginGameSeleAccActivity picker() throws Exception {
        server.addAccount("alpha1", "secret1", PHONE);
        server.addAccount("beta22", "secret1", PHONE);
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        sendSms(page);
        enterCode(page, server.lastCode(PHONE));
        LoginGameSeleAccActivity pick = next(LoginGameSeleAccActivity.class);
        assertTrue(page.isFinishing());
        return pick;
    }

    /**
     * The names are listed in the order they were added. The increment arrow is a platform view,
     * so its id is looked up in the android package rather than the app's resources; one tap moves
     * the selection from alpha1 to beta22.
     */
    private static void pickSecond(LoginGameSeleAccActivity pick) {
        NumberPicker picker = view(pick, "picker");
        assertArrayEquals(new String[]{"alpha1", "beta22"}, picker.getDisplayedValues());
        picker.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android")).performClick();
        click(pick, "btn_login");
    }

    @Test
    public void phoneWithSeveralAccountsLogsInThePickedOne() throws Exception {
        pickSecond(picker());
        assertEquals("10002", pid(1));
    }

    @Test
    public void savedChoiceAmongSeveralAccountsLogsInByItself() throws Exception {
        pickSecond(picker());
        pid(1);
        restart();
        login(LoginPhoneActivity.class);
        // After a restart, the saved choice is logged in by the picker page itself, with its
        // rl_login_register panel hidden.
        LoginGameSeleAccActivity auto = next(LoginGameSeleAccActivity.class);
        assertNotEquals(View.VISIBLE, view(auto, "rl_login_register").getVisibility());
        assertEquals("10002", pid(2));
    }

    @Test
    public void savedChoiceNoLongerOnThePhoneShowsThePicker() throws Exception {
        pickSecond(picker());
        pid(1);
        restart();
        // Re-adds beta22 with no phone and adds gamma3, so the saved choice is no longer among the
        // phone's accounts.
        server.addAccount("beta22", "secret1", null);
        server.addAccount("gamma3", "secret1", PHONE);
        login(LoginPhoneActivity.class);
        LoginGameSeleAccActivity pick = next(LoginGameSeleAccActivity.class);
        assertEquals(View.VISIBLE, view(pick, "rl_login_register").getVisibility());
        // The only login/phone/username request is the one from the first run.
        assertEquals(1, server.received("login/phone/username").size());
    }

    @Test
    public void savedPhoneTokenLogsInWithoutTheForm() throws Exception {
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        sendSms(page);
        enterCode(page, server.lastCode(PHONE));
        pid(1);
        restart();
        LoginPhoneActivity auto = login(LoginPhoneActivity.class);
        // A saved phone token hides the rl_login_phone form and logs in through login/phone/token.
        assertEquals(View.GONE, view(auto, "rl_login_phone").getVisibility());
        assertEquals("10001", pid(2));
        assertEquals(PHONE, server.received("login/phone/token").get(0).getString("phone"));
    }

    @Test
    public void voiceCodeLinkAsksThenSendsAndCountsDown() throws Exception {
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        type(page, "et_phone", PHONE);
        // On this page tv_protocol opens the voice-code prompt. Its yes button sends a voice
        // request and starts the same countdown, without any sms request.
        click(page, "tv_protocol");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ShowVertifyVoiceDialog);
        ask.findViewById(MResource.getIdentifier(app(), "id", "btn_yes")).performClick();
        Button send = view(page, "bt_vetify");
        waitFor(() -> send.getText().toString().matches("\\d+s"));
        assertFalse(send.isEnabled());
        assertEquals(PHONE, server.received("voice").get(0).getString("mobile"));
        assertTrue(server.received("sms").isEmpty());
        enterCode(page, server.lastCode(PHONE));
        assertEquals("10001", pid(1));
    }
}
