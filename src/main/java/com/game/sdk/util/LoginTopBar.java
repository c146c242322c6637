package com.game.sdk.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The tabs phone (1), account (2) and quick register (3) at the top of the login screens.
 */
public class LoginTopBar {
    /** Marks the given tab and returns the three tab views for the screen to listen on. */
    public static View[] top_bar(Activity activity, int index) {
        View[] tabs = new View[3];
        for (int i = 1; i <= 3; i++) {
            tabs[i - 1] = activity.findViewById(MResource.getIdentifier(activity, "id", "login_topbar_ll" + i));
            TextView tv = activity.findViewById(MResource.getIdentifier(activity, "id", "login_topbar_tv" + i));
            tv.setTextColor(MResource.getColorInt(activity, i == index ? "yxf_sdk_orange" : "yxf_sdk_gray_title"));
            activity.findViewById(MResource.getIdentifier(activity, "id", "login_topbar_v" + i))
                    .setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        return tabs;
    }
}
