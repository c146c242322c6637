/*
 * Shows a short message by handing it to DialogUtil.toast.
 */
package com.game.sdk.util;

import android.content.Context;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        DialogUtil.toast(context, msg);
    }
}
