/*
 * Tests the update offer that SJSDK login shows when the server advertises a version newer than
 * the app's 57. offer() starts a login and polls until ShowDownApkDialog is showing. press()
 * clicks a dialog button by resource name. started() polls for the next activity the app launches.
 * The cases are: an in-app download then install, the browser fallback, declining (which logs out
 * and offers again), and the login page when nothing is newer or the server is down.
 */
package com.game.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.game.sdk.SdkTestBase;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.MResource;
import com.mirorix.sj.platform.SJSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VersionCheckTest extends SdkTestBase {
    private Dialog offer() throws Exception {
        SJSDK.getInstance().login();
        final Dialog[] d = new Dialog[1];
        // Assigns inside the condition, so the dialog returned is the one that met the check; an
        // older dialog, or one not yet showing, keeps the wait going.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof ShowDownApkDialog && d[0].isShowing());
        return d[0];
    }

    private static void press(Dialog d, String id) {
        d.findViewById(MResource.getIdentifier(d.getContext(), "id", id)).performClick();
    }

    private Intent started() throws Exception {
        final Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call of started() sees a
        // later launch.
        waitFor(() -> (i[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void yesDownloadsWithProgressThenInstalls() throws Exception {
        // Seeded random bytes give the same 200 KiB file on every run.
        byte[] apk = new byte[200 * 1024];
        new Random(1).nextBytes(apk);
        server.setApk(apk);
        server.setLatestVersion(58, "0");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(offer(), "btn_yes");
        // The version request carries 57 as the current version, so the advertised 58 counts as
        // newer.
        assertEquals(57, server.received("version").get(0).getInt("currentVersion"));
        Dialog downing = ShadowDialog.getLatestDialog();
        final List<String> shown = new ArrayList<>();
        ((TextView) downing.findViewById(MResource.getIdentifier(app(), "id", "tv_tip_content")))
                .addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                    public void onTextChanged(CharSequence s, int a, int b, int c) {}
                    public void afterTextChanged(Editable s) { shown.add(s.toString()); }
                });
        Intent install = started();
        String url = server.url() + "apk/latest.apk";
        // The download is saved under Constants.FILE_PATH_DOWN, named by the MD5 of its URL plus
        // ".apk".
        File file = new File(Constants.FILE_PATH_DOWN + KeFuUtil.stringToMD5(url) + ".apk");
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertFalse(downing.isShowing());
        assertEquals("100%", shown.get(shown.size() - 1));
        // More than two progress texts must appear, and each must be at least the one before it.
        // For example, 0%, 35%, 100% passes.
        assertTrue(shown.toString(), shown.size() > 2);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), Integer.parseInt(shown.get(i).replace("%", ""))
                    >= Integer.parseInt(shown.get(i - 1).replace("%", "")));
        }
    }

    @Test
    public void yesWithoutPermissionOrInAppMethodGoesToBrowser() throws Exception {
        String url = server.url() + "apk/latest.apk";
        server.setLatestVersion(58, "0");
        // Without WRITE_EXTERNAL_STORAGE, yes opens the apk URL instead of downloading it.
        press(offer(), "btn_yes");
        assertEquals(Uri.parse(url), started().getData());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Even with the permission granted, a second argument of "1" still sends yes to the
        // browser with ACTION_VIEW.
        server.setLatestVersion(58, "1");
        press(offer(), "btn_yes");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
    }

    @Test
    public void noLogsOutAndOffersAgain() throws Exception {
        server.setLatestVersion(58, "0");
        Dialog first = offer();
        press(first, "btn_no");
        // Declining reports logout code 10, then a new ShowDownApkDialog appears, and no activity
        // is started.
        waitForResult("logout:10:");
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowDownApkDialog);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionOrNoAnswerOpensLogin() throws Exception {
        // Neither an unchanged version nor a stopped server blocks the phone login page.
        server.setLatestVersion(57, "0");
        login(LoginPhoneActivity.class);
        server.stop();
        login(LoginPhoneActivity.class);
    }
}
