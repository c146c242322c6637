package com.game.sdk.ui.floatView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;

/**
 * The launch pad shown at the bottom while the floating ball is dragged. Gray while the ball is
 * away, red once the ball is over it.
 */
public class RocketLauncher extends LinearLayout {
    /**
     * Size of the pad in pixels, set when a launcher is built.
     */
    public static int width;
    public static int height;
    private View launcher;

    public RocketLauncher(Context context) {
        super(context);
        width = DimensionUtil.dip2px(context, 100);
        height = DimensionUtil.dip2px(context, 80);
        setGravity(Gravity.CENTER_HORIZONTAL);
        launcher = new View(context);
        addView(launcher, new LayoutParams(width, height));
        updateLauncherStatus(false);
    }

    /**
     * Shows whether the ball is ready to launch.
     */
    public void updateLauncherStatus(boolean launch) {
        launcher.setBackgroundColor(MResource.getColorInt(getContext(), launch ? "yxf_sdk_red" : "yxf_sdk_gray"));
    }
}
