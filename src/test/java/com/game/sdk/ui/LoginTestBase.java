package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.SdkTestBase;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.MResource;
import com.mirorix.sj.platform.SJSDK;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Helpers shared by the login screen tests. */
public abstract class LoginTestBase extends SdkTestBase {
    static final String PHONE = "13812345678";

    /**
     * Waits, letting timers run, for the n-th login success and for its red-point check to be sent
     * with the session (its late "offline" answer would log out), and returns its platformId.
     */
    String pid(int n) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return successes().size() >= n && server.received("redpoint").size() >= n;
        });
        return new JSONObject(successes().get(n - 1).substring(8)).getString("platformId");
    }

    private List<String> successes() {
        return results.stream().filter(r -> r.startsWith("login:3:")).collect(Collectors.toList());
    }

    /** The game starts again: the aggregator inits the plug-in anew. */
    void restart() {
        SJSDK.getInstance().init(game, SJSDK.getInstance().getSDKParams(),
                (kind, code, msg) -> results.add(kind + ":" + code + ":" + msg));
        idle();
    }

    static String text(Activity page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /** The next screen is the web page with that address. */
    static void assertPage(String url) throws Exception {
        FloatWebActivity web = next(FloatWebActivity.class);
        assertEquals(url, shadowOf((WebView) view(web, "wx")).getLastLoadedUrl());
    }

    /** The message of the SDK's latest dialog. */
    static String dialogText() {
        TextView tv = ShadowDialog.getLatestDialog().findViewById(MResource.getIdentifier(app(), "id", "tv_msg"));
        return tv.getText().toString();
    }
}
