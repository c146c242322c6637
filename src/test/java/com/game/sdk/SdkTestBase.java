/*
 * Gives each Robolectric test a fresh run of the plug-in: statics are reset, the Buff file is
 * deleted, a local server is started, a bare activity is set up and the aggregator is initialised
 * with the server's url. The main looper is paused, so posted work runs only inside idle or
 * waitFor, and waitFor also sleeps so that background requests can answer. The helpers drive
 * screens by resource-id name, install the Buff app, write its file, and wait for started
 * activities or results.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.platform.SJSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * A game activity with the plug-in loaded through the aggregator stand-in, against a fresh server
 * stand-in; the plug-in's results are kept in {@link #results} as "kind:code:msg".
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity game;
    protected final List<String> results = new ArrayList<>();

    /**
     * Order matters: statics are cleared before the server and activity exist, so nothing from an
     * earlier test reaches this one.
     */
    @Before
    public void startGame() throws Exception {
        resetStatics();
        // A Buff file left by an earlier test would otherwise be read as Buff login data.
        new File(Constants.FILE_PATH_BUFF).delete();
        server = SdkServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SJSDKParams params = new SJSDKParams();
        params.put("YXFpaycallback", "http://game.example/notify");
        // Points the plug-in at this test's server.
        params.put("YXF_SERVER_URL", server.url());
        SJSDK.getInstance().init(game, params, new SJSDK.Listener() {
            @Override
            public void onResult(String kind, int code, String msg) {
                // For example, kind "k", code 0 and msg "m" are stored as "k:0:m".
                results.add(kind + ":" + code + ":" + msg);
            }
        });
        // Lets the init work posted to the paused main looper run.
        idle();
    }

    @After
    public void stopServer() {
        // Stopped after every test so that each startGame gets a new server.
        server.stop();
    }

    /**
     * Sets each listed static field to null by reflection; the first entry of every row is the
     * class name and the rest are its fields.
     */
    private static void resetStatics() throws Exception {
        String[][] statics = {
                {"com.game.sdk.GameSDKApi", "instance", "acontext", "sOnOfflineCallBack"},
                {"com.game.sdk.ui.floatView.FloatManager", "instance"},
                {"com.game.sdk.task.CollectData", "instance"},
                {"com.game.sdk.util.DialogUtil", "dialog"},
                {"com.game.sdk.SDKAppService", "yxfUserInfo", "gameUserInfo", "logincallBack",
                        "preLoadBuffToken", "sBuffData", "preLoadBuffInfo"},
                {"com.sj.sdk.YXFSDK", "instance"},
                {"com.yaoyue.release.YYReleaseSDK", "instance"},
                {"com.mirorix.sj.platform.SJSDK", "instance"},
                {"com.game.sdk.ui.mainUI.LoginPhoneActivity", "loginListener"},
        };
        for (String[] c : statics) {
            for (int i = 1; i < c.length; i++) {
                Field f = Class.forName(c[0]).getDeclaredField(c[i]);
                f.setAccessible(true);
                // The null receiver targets the static field, and setAccessible opens private
                // ones.
                f.set(null, null);
            }
        }
        // Primitive statics are set back to their defaults by hand, since reflection cannot set
        // null into them.
        SDKAppService.isAutomatic = false;
        SDKAppService.buffLogin = false;
        SDKAppService.redNoticesCount = 0;
        SDKAppService.closeStatus = 0;
        com.game.sdk.ui.dialog.PushDialog.isLock = false;
        com.game.sdk.ui.mainUI.LoginQuickResultActivity.clickBinding = false;
    }

    /** Runs the main looper until nothing is due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background requests finish, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of about 10 ms each, so roughly five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            // Sleeping gives pool threads time to finish requests whose results are then posted to
            // the looper.
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs the Buff app, another program. */
    protected static void installBuffApp() {
        PackageInfo buff = new PackageInfo();
        buff.packageName = Util.BUFF_PACKAGE;
        // Lets Util.checkAppExist find the Buff package, so canBuffLogin returns true.
        shadowOf(app().getPackageManager()).installPackage(buff);
    }

    /** Writes the Buff app's local file in the Buff app's place. */
    protected static void writeBuffFile(String phone, String fanChannel, String buffAppUserId) throws Exception {
        File file = new File(Constants.FILE_PATH_BUFF);
        // Creates missing parent folders first, since Files.write does not create them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new JSONObject().put("phone", phone).put("fanChannel", fanChannel)
                .put("buffAppUserId", buffAppUserId).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the next activity started anywhere and creates it from its intent. */
    protected static <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        // Pops started intents from the application's queue; the first one found is checked,
        // whichever screen started it.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Built from the intent so that the screen sees its extras.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Asks the aggregator for login and waits for the screen the SDK opens. */
    protected <T extends Activity> T login(Class<T> screen) throws Exception {
        SJSDK.getInstance().login();
        return next(screen);
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, String id) {
        V v = (V) activity.findViewById(MResource.getIdentifier(activity, "id", id));
        // Fails with the id name when the layout has no such view.
        assertNotNull(id, v);
        return v;
    }

    protected static void type(Activity activity, String id, String text) {
        EditText et = view(activity, id);
        et.setText(text);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    /** Waits until the aggregator has the given result. */
    protected void waitForResult(final String result) throws Exception {
        waitFor(() -> results.contains(result));
    }

    /** Waits for a result of the kind and returns it. */
    protected String waitForKind(final String kind) throws Exception {
        final String[] found = new String[1];
        // Returns the earliest matching result in arrival order, not the newest.
        waitFor(() -> {
            for (String r : results) {
                if (r.startsWith(kind + ":")) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
