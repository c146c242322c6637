/*
 * Tests the floating ball shown over the game after login. It appears on resume and goes on pause,
 * can be dragged, is tucked to the screen edge on release, and shows a red dot and an order tip. A
 * tap opens the user centre, and the ball can be hidden through the drop target shown during a
 * drag. touch sends synthetic motion events to the ball's view. Results are read from the views
 * and layout params of the windows added through the WindowManager.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowBodyIdentityDialog;
import com.game.sdk.ui.dialog.ShowPickFloatViewDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.floatView.RocketLauncher;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;
import com.mirorix.sj.platform.SJSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FloatBallTest extends AfterLoginBase {
    /**
     * Logs in, then calls onResume, which makes the ball appear; idle runs the work that was
     * posted.
     */
    private void showBall() throws Exception {
        loggedIn();
        SJSDK.getInstance().onResume();
        idle();
    }

    private static void touch(int action, float x, float y) {
        // Each event has down time and event time 0 and goes straight to the ball's view, so only
        // its action and position matter.
        ballView("ll_fuck").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static WindowManager.LayoutParams ballParams() {
        // The root view's params are the window's params, whose x is the ball's position on
        // screen.
        return (WindowManager.LayoutParams) ballView("ll_fuck").getRootView().getLayoutParams();
    }

    @Test
    public void ballFollowsTheGameAndIsDraggedAndTuckedToAnEdge() throws Exception {
        showBall();
        assertNotNull(ballView("iv_float"));
        SJSDK.getInstance().onPause();
        assertNull(ballView("iv_float"));
        SJSDK.getInstance().onResume();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(ballView("rl_order_pop"));
        // Moving from (10,10) to (300,210) shows the launcher and shifts the window's x by the 290
        // px change in x.
        touch(MotionEvent.ACTION_MOVE, 300, 210);
        assertNotNull(launcher());
        assertEquals(290, ballParams().x);
        // Releasing away from the launcher removes it and sets the red dot's left margin to -38
        // dp. After 300 ms the window x equals the screen width.
        touch(MotionEvent.ACTION_UP, 300, 210);
        assertNull(launcher());
        ViewGroup.MarginLayoutParams dot = (ViewGroup.MarginLayoutParams) ballView("infor_ll").getLayoutParams();
        assertEquals(DimensionUtil.dip2px(game, -38), dot.leftMargin);
        idleFor(300);
        assertEquals(DimensionUtil.getWidth(game), ballParams().x);
        assertNull(ballView("iv_float").getAnimation());
        // The idle animation starts only after a further 1.5 s.
        idleFor(1500);
        assertNotNull(ballView("iv_float").getAnimation());
        // A drag is not a tap, so no page is opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void redDotShowsUntilATapOpensTheUserCentre() throws Exception {
        server.setRedPoint(2);
        showBall();
        waitFor(() -> ballView("infor_ll").getVisibility() == View.VISIBLE);
        // A move of 5 by 2 px between down and up counts as a tap: the ball is removed and the
        // user centre page opens.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 15, 12);
        idle();
        assertNull(ballView("ll_fuck"));
        Intent web = shadowOf(app()).peekNextStartedActivity();
        assertEquals("https://sdk.example/oauth", startedUrl());
        // Builds the web page from the started intent so its close button can be pressed; closing
        // it brings the ball back with the dot hidden.
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, web).setup().get();
        page.findViewById(MResource.getIdentifier(page, "id", "iv_finish")).performClick();
        assertEquals(View.VISIBLE, ballView("ll_fuck").getVisibility());
        assertEquals(View.INVISIBLE, ballView("infor_ll").getVisibility());
    }

    @Test
    public void orderTipClosesOnTapAndIsNotShownAgain() throws Exception {
        showBall();
        View tip = ballView("rl_order_pop");
        assertNotNull(tip);
        tip.performClick();
        assertNull(ballView("rl_order_pop"));
        // A new FloatManager does not show the tip again once it has been closed.
        new FloatManager(game);
        assertNull(ballView("rl_order_pop"));
    }

    @Test
    public void orderTipHidesItselfAfterTenSeconds() throws Exception {
        showBall();
        // The tip is still shown at 9.9 s and is gone at 10 s.
        idleFor(9900);
        assertNotNull(ballView("rl_order_pop"));
        idleFor(100);
        assertNull(ballView("rl_order_pop"));
    }

    private ShowPickFloatViewDialog dropOnLauncher() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Moving to (170,410) puts the ball over the launcher, which turns red. Releasing there
        // removes the ball and opens the hide dialog.
        touch(MotionEvent.ACTION_MOVE, 170, 410);
        RocketLauncher pad = launcher();
        assertEquals(MResource.getColorInt(game, "yxf_sdk_red"),
                ((ColorDrawable) pad.getChildAt(0).getBackground()).getColor());
        touch(MotionEvent.ACTION_UP, 170, 410);
        assertNull(launcher());
        assertNull(ballView("ll_fuck"));
        return dialog(ShowPickFloatViewDialog.class);
    }

    @Test
    public void droppedOnTheLauncherTheBallCanBeHiddenForThreeDays() throws Exception {
        showBall();
        ShowPickFloatViewDialog d = dropOnLauncher();
        assertTrue(ShowBodyIdentityDialog.getAllChildViews(d.getWindow().getDecorView()).stream().anyMatch(v ->
                v instanceof TextView && ((TextView) v).getText().toString().startsWith("关闭悬浮球后")));
        assertEquals("暂不隐藏", ((TextView) view(d, "btn_yes")).getText().toString());
        // Keeping the ball sets the float status flag and shows the ball again.
        view(d, "btn_yes").performClick();
        assertTrue(JSUtils.getFloatStatus(game));
        assertEquals(View.VISIBLE, ballView("ll_fuck").getVisibility());
        d = dropOnLauncher();
        assertEquals("隐藏三天", ((TextView) view(d, "btn_no")).getText().toString());
        // Hiding closes the dialog, and the ball stays gone even after onResume.
        view(d, "btn_no").performClick();
        assertFalse(d.isShowing());
        SJSDK.getInstance().onResume();
        assertNull(ballView("ll_fuck"));
    }
}
