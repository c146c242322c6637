/*
 * Resolves resource ids by type and name at run time, so callers can name layouts, ids, styles and
 * colors as strings.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class MResource {
    public static int getIdentifier(Context context, String type, String name) {
        // Gives 0 when no resource has that name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getColorInt(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, "color", name));
    }
}
