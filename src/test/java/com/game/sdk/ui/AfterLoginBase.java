/*
 * Shared steps for tests that run after a login: an SMS-code login on the phone page, waiting for
 * an SDK dialog by type, finding views in dialogs and in the windows the SDK adds, moving the main
 * looper's clock, and counting login reports. loggedIn does the SMS login, waits for the login
 * callback and then clears results, so later counts start from zero.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.SdkTestBase;
import com.game.sdk.ui.floatView.RocketLauncher;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.MResource;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** Helpers for the steps after a login the server stand-in accepted. */
public abstract class AfterLoginBase extends SdkTestBase {
    static final String PHONE = "13812345678";

    void smsLogin() throws Exception {
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        type(page, "et_phone", PHONE);
        click(page, "bt_vetify");
        // The code is requested with the verify button and typed only once the server has recorded
        // one for this number.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(page, "et_vetify", server.lastCode(PHONE));
        click(page, "btn_login");
    }

    void loggedIn() throws Exception {
        smsLogin();
        waitForKind("login");
        results.clear();
    }

    /**
     * Waits until the latest dialog is of the given type and showing; if a dialog of another type
     * was shown last, it keeps waiting.
     */
    static <D extends Dialog> D dialog(Class<D> type) throws Exception {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Dialog d, String id) {
        return (V) d.findViewById(MResource.getIdentifier(d.getContext(), "id", id));
    }

    /**
     * Moves the main looper's clock forward by ms and runs the delayed posts that fall due in that
     * span.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String startedUrl() throws Exception {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    /**
     * Counts login success reports, which are the callback strings with kind login and code 3.
     */
    long logins() {
        return results.stream().filter(r -> r.startsWith("login:3:")).count();
    }

    /**
     * Every view added through the WindowManager, read from Robolectric's shadow of it; the SDK's
     * floating windows are found here.
     */
    private static List<View> windows() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The view with the id in any window the SDK added over the game, or null. */
    static View ballView(String id) {
        for (View w : windows()) {
            View v = w.findViewById(MResource.getIdentifier(app(), "id", id));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * The drop target shown while the ball is dragged, or null when no window of that type is
     * attached.
     */
    static RocketLauncher launcher() {
        for (View w : windows()) {
            if (w instanceof RocketLauncher) {
                return (RocketLauncher) w;
            }
        }
        return null;
    }
}
