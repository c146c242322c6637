/*
 * Exercises the SJSDK channel plug-in from the game's side: init, login, logout and switch, the
 * red-point check, role data, payment, exit, the floating ball and the GetInfoActivity page. The
 * SDK's callbacks land in the inherited results list as "kind:code:message" strings, which
 * waitForResult and waitForKind poll. signIn fills the SMS form, waits for the redpoint request
 * that follows login, and returns the login result. loggedOutBy runs an action while signed in and
 * checks four things: the action's first result is logout code 10, SDKAppService.yxfUserInfo is
 * cleared, and the phone page opens again.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.SdkTestBase;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.MResource;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.platform.SJSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginJobsTest extends SdkTestBase {
    private static final String PHONE = "13812345678";

    /** A game whose finish() stops the exit before System.exit(0) runs. */
    public static class Game extends Activity {
        @Override
        public void finish() {
            super.finish();
            // exitDialogCancelKeepsGameConfirmExits catches this with assertThrows. By then
            // super.finish has run, so isFinishing is already true.
            throw new Exited();
        }
    }

    static class Exited extends RuntimeException {
    }

    private static SJSDK sj() {
        return SJSDK.getInstance();
    }

    /** Signs in by SMS on the opened page, up to the red-point check; returns the login result. */
    private String signIn(LoginPhoneActivity page) throws Exception {
        type(page, "et_phone", PHONE);
        click(page, "bt_vetify");
        waitFor(() -> server.lastCode(PHONE) != null);
        type(page, "et_vetify", server.lastCode(PHONE));
        click(page, "btn_login");
        waitFor(() -> !server.received("redpoint").isEmpty());
        return waitForKind("login");
    }

    private LoginPhoneActivity loggedOutBy(Runnable action) throws Exception {
        assertNotNull(SDKAppService.yxfUserInfo);
        // The size is taken before the action, so results.get(n) is the action's own first result,
        // not an earlier login's.
        int n = results.size();
        action.run();
        LoginPhoneActivity page = next(LoginPhoneActivity.class);
        assertEquals("logout:10:", results.get(n));
        assertNull(SDKAppService.yxfUserInfo);
        return page;
    }

    @Test
    public void initReadsSettingsAndReportsOnce() {
        // Init reports code 1 exactly once, and the game id, agent id and server URL are read into
        // SDKAppService.
        assertEquals(Arrays.asList("init:1:yxfsdk init success"), results);
        assertEquals("1001", SDKAppService.gameid);
        assertEquals("default", SDKAppService.agentid);
        assertEquals(server.url(), SDKAppService.serverUrl);
    }

    @Test
    public void loginChecksVersionThenReportsTheServersAccount() throws Exception {
        LoginPhoneActivity page = login(LoginPhoneActivity.class);
        // The version check goes out, with the game id, before the login form is filled.
        assertEquals("1001", server.received("version").get(0).getString("gameid"));
        String r = signIn(page);
        assertTrue(r, r.startsWith("login:3:"));
        // substring(8) skips the eight characters of "login:3:", leaving the JSON.
        JSONObject o = new JSONObject(r.substring(8));
        assertEquals("10001", o.getString("platformId"));
        assertEquals("1001", o.getString("appId"));
        assertEquals(SDKAppService.yxfUserInfo.getCPToken(), o.getString("sessionId"));
        // The game receives the CP token as sessionId, not the user's own token.
        assertNotEquals(SDKAppService.yxfUserInfo.getToken(), o.getString("sessionId"));
    }

    @Test
    public void backOnLoginReportsFailure() throws Exception {
        login(LoginPhoneActivity.class).onBackPressed();
        // Back on the login page reports code 4.
        assertEquals("login:4:点击了返回键", waitForKind("login"));
    }

    @Test
    public void logoutAndSwitchAccountReopenLogin() throws Exception {
        signIn(login(LoginPhoneActivity.class));
        // Tapping btn_login on the reopened page signs in again, shown by a second redpoint
        // request, before switchLogin is tried.
        click(loggedOutBy(sj()::logout), "btn_login");
        waitFor(() -> server.received("redpoint").size() == 2);
        loggedOutBy(sj()::switchLogin);
    }

    @Test
    public void offlineRedPointLogsOut() throws Exception {
        signIn(login(LoginPhoneActivity.class));
        // After kickAll, the next red-point check finds the session ended.
        server.kickAll();
        // the red-point check the SDK runs after each login
        loggedOutBy(() -> new GetRedPointTask().execute());
        // One redpoint request comes from signIn and one from the task run here.
        assertEquals(2, server.received("redpoint").size());
    }

    @Test
    public void roleTypesTwoToFourReachTheServer() throws Exception {
        signIn(login(LoginPhoneActivity.class));
        for (int type : new int[]{1, 5, 2, 3, 4}) {
            SJUserExtraData d = new SJUserExtraData();
            d.setDataType(type);
            d.setRoleName("剑客");
            d.setRoleLevel("12");
            d.setServerID(7);
            d.setZoneName("一区");
            sj().submitExtraData(d);
        }
        waitFor(() -> server.received("role").size() == 4);
        List<Integer> types = new ArrayList<>();
        for (JSONObject o : server.received("role")) {
            types.add(o.getInt("type"));
        }
        // Five submissions produce four role requests, typed 2, 3, 3, 4. Waiting for exactly four
        // before reading keeps the order check from racing the last request.
        assertEquals(Arrays.asList(2, 3, 3, 4), types);
        JSONObject o = server.received("role").get(0);
        // The zone name is sent as serverName. No role id was set, so roleID goes out as "0".
        assertEquals("剑客|12|7|一区|0", o.getString("roleName") + "|" + o.getString("roleLevel") + "|"
                + o.getString("serverID") + "|" + o.getString("serverName") + "|" + o.getString("roleID"));
    }

    private static SJPayParams order(String id, String extension) {
        SJPayParams p = new SJPayParams();
        p.setOrderID(id);
        p.setPrice(6);
        p.setProductId("gem");
        p.setSj_extension(extension);
        return p;
    }

    @Test
    public void payFailsUnpaidAndSucceedsOncePaid() throws Exception {
        sj().pay(order("o1", "{\"signRst\":\"s1\"}"));
        // The order is not yet paid on the server, so pay reports code 13.
        waitForResult("pay:13:yxfsdk PAY fail");
        JSONObject o = server.received("pay").get(0);
        // A price of 6 goes out as money 600. The extension's signRst becomes sign. The order id
        // is sent both as cpOrderId and as extInfo, with productCount 1.
        assertEquals("600|http://game.example/notify|s1|o1|o1|1", o.getString("money") + "|"
                + o.getString("notifyUrl") + "|" + o.getString("sign") + "|" + o.getString("cpOrderId")
                + "|" + o.getString("extInfo") + "|" + o.getInt("productCount"));
        // Once the server marks o1 paid, the same order reports code 12.
        server.markPaid("o1");
        sj().pay(order("o1", "{\"signRst\":\"s1\"}"));
        waitForResult("pay:12:yxf pay success.");
    }

    @Test
    public void orderCarriesKeptRoleAndGoesUnsignedWithoutSignRst() throws Exception {
        SJUserExtraData d = new SJUserExtraData();
        d.setDataType(1);
        d.setRoleID("r9");
        d.setServerID(7);
        // Role data of type 1 reaches no role request, yet the next order carries its roleId r9
        // and serverId 7, even without a login.
        sj().submitExtraData(d);
        sj().pay(order("o2", "{}"));
        waitForResult("pay:13:yxfsdk PAY fail");
        JSONObject o = server.received("pay").get(0);
        assertEquals("r9|7", o.getString("roleId") + "|" + o.getString("serverId"));
        // An extension without signRst leaves sign out of the request.
        assertFalse(o.has("sign"));
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmExits() throws Exception {
        Game g = Robolectric.buildActivity(Game.class).setup().get();
        // Re-initialising with the Game activity makes exit finish this activity.
        sj().init(g, sj().getSDKParams(), null);
        server.setExitPopup("再玩一会", server.url() + "icon.png", "http://game.example/gift", "7");
        sj().exit();
        // idle runs the queued main-looper work, so the dialog exists before it is read. Its title
        // is filled later, hence the wait.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d.findViewById(MResource.getIdentifier(g, "id", "tv_content"));
        waitFor(() -> "再玩一会".equals(title.getText().toString()));
        d.findViewById(MResource.getIdentifier(g, "id", "btn_no")).performClick();
        // btn_no closes the dialog and leaves the game running.
        assertFalse(d.isShowing() || g.isFinishing());
        sj().exit();
        idle();
        View yes = ShadowDialog.getLatestDialog().findViewById(MResource.getIdentifier(g, "id", "btn_yes"));
        assertThrows(Exited.class, yes::performClick);
        assertTrue(g.isFinishing());
    }

    /**
     * The ball is added as a window through the WindowManager, so it is found by scanning every
     * view the shadow window manager holds for iv_float.
     */
    private boolean ballShown() {
        int id = MResource.getIdentifier(game, "id", "iv_float");
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pauseAndResumeHideAndShowBallOnceLoggedIn() throws Exception {
        sj().onResume();
        // Before login, onResume shows no ball.
        assertFalse(ballShown());
        signIn(login(LoginPhoneActivity.class));
        sj().onResume();
        assertTrue(ballShown());
        sj().onPause();
        assertFalse(ballShown());
        sj().onResume();
        assertTrue(ballShown());
    }

    @Test
    public void getInfoButtonsSendTypesOneToFiveAndShowAnswer() throws Exception {
        signIn(login(LoginPhoneActivity.class));
        GetInfoActivity page = Robolectric.buildActivity(GetInfoActivity.class).setup().get();
        String[] fields = {"role_name", "level", "service_id", "service_name", "vip", "roleid"};
        for (String f : fields) {
            type(page, f, f + "1");
        }
        // The text lists the fields in a fixed order (roleName, roleVIP, roleLevel and so on), not
        // in the typing order, followed by the server's answer, code 0.
        String sent = "传递参数 = \nroleName=role_name1\nroleVIP=vip1\nroleLevel=level1\nserverID=service_id1"
                + "\nserverName=service_name1\nroleID=roleid1\n返回结果 = \ncode=0\nmessage=提交成功";
        String[] buttons = {"one", "two", "three", "four", "five"};
        TextView info = view(page, "info");
        for (int i = 0; i < 5; i++) {
            click(page, buttons[i]);
            waitFor(() -> info.getText().toString().contains("返回结果"));
            assertEquals(sent, info.getText().toString());
            JSONObject o = server.received("role").get(i);
            // Button i+1 sends role type i+1 with the typed roleID. For example, the third button
            // gives "3roleid1".
            assertEquals((i + 1) + "roleid1", o.getInt("type") + o.getString("roleID"));
        }
    }
}
