/*
 * Runs the whole login from the game's side against a local SdkServer. The Game activity starts
 * the server, passes its URL and a notify URL to SJSDK.init with a callback that records each
 * result kind, and asks for login in onCreate. The test then takes the LoginPhoneActivity the SDK
 * started, types a phone, asks for a code, reads the code the server kept, types it, clicks login
 * and waits until "login" is recorded. Each wait goes through until, which keeps running the main
 * looper so answers posted from background threads arrive.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.MResource;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.platform.SJSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** The game's part: start the SDK through the aggregator, ask for login, print the plug-in's results. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    public static class Game extends Activity {
        /**
         * A field initializer runs before onCreate, so the server is up when its URL goes into the
         * params.
         */
        final SdkServer server = SdkServer.start();
        final List<String> results = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SJSDKParams params = new SJSDKParams();
            params.put("YXFpaycallback", "http://game.example/notify");
            params.put("YXF_SERVER_URL", server.url());
            // Recording each kind lets the test wait for "login" below.
            SJSDK.getInstance().init(this, params, (kind, code, msg) -> {
                results.add(kind);
                System.out.println("plug-in result: " + kind + " " + code + " " + msg);
            });
            SJSDK.getInstance().login();
        }
    }

    @Test
    public void run() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();

        // The player's part: type a phone, take the code the server "sent", log in.
        Intent[] started = new Intent[1];
        // The page may open only after background work, so the started-activity queue is polled
        // until it yields an intent.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Building from the captured intent gives the page the extras the SDK put in it.
        Activity page = Robolectric.buildActivity(LoginPhoneActivity.class, started[0]).setup().get();
        String phone = "13812345678";
        type(page, "et_phone", phone);
        page.findViewById(id(page, "bt_vetify")).performClick();
        // A code for this phone appears only once the send-code request has reached the server.
        until(() -> game.server.lastCode(phone) != null);
        type(page, "et_vetify", game.server.lastCode(phone));
        page.findViewById(id(page, "btn_login")).performClick();
        until(() -> game.results.contains("login"));
        game.server.stop();
    }

    private static int id(Activity a, String name) {
        // Ids are looked up by resource name at run time through MResource.
        return MResource.getIdentifier(a, "id", name);
    }

    private static void type(Activity a, String name, String text) {
        ((EditText) a.findViewById(id(a, name))).setText(text);
    }

    /** Runs the main looper while background requests finish, until done (at most ~10 s). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of about 10 ms give the ~10 s bound; the loop simply returns when time runs
        // out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // idle runs every task queued on the main looper, such as answers posted back from
            // worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
