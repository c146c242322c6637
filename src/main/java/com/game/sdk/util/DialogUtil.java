/*
 * Keeps at most one SDK dialog on screen in a static field, and also shows toasts. Both forms of
 * showDialog go through show. show first dismisses any current dialog, then builds a new one from
 * the loading layout, shows the spinner only in the loading form, and sets flag. dismissDialog
 * clears the dialog, either called directly or later through delayDismiss. All of this touches
 * views, so calls belong on the main thread.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One SDK dialog at a time: a loading dialog or a plain message, and toasts.
 */
public class DialogUtil {
    private static Dialog dialog;
    /** true while a dialog shows. */
    public static boolean flag;
    /**
     * Bound to the main looper, so delayed dismisses run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showDialog(Context context, String msg) {
        // The loading form cannot be closed with the back key.
        show(context, true, false, msg);
    }

    /** A message without the spinner; cancelable decides whether back closes it. */
    public static void showDialog(Context context, boolean cancelable, String msg) {
        show(context, false, cancelable, msg);
    }

    private static void show(Context context, boolean loading, boolean cancelable, String msg) {
        // Dismissing first keeps the one-dialog rule and cancels any delayed dismiss still
        // waiting, which would otherwise close the new dialog.
        dismissDialog();
        dialog = new Dialog(context, MResource.getIdentifier(context, "style", "YXFcustomDialog"));
        dialog.setContentView(MResource.getLayoutID(context, "a_sdk_dialog_loading"));
        ((TextView) dialog.findViewById(MResource.getIdentifier(context, "id", "tv_msg"))).setText(msg);
        dialog.findViewById(MResource.getIdentifier(context, "id", "iv_circle")).setVisibility(loading ? View.VISIBLE : View.GONE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        flag = true;
    }

    public static void dismissDialog() {
        // This handler carries only delayed dismisses, so clearing it drops every dismiss still
        // waiting.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        flag = false;
    }

    /**
     * The delay is in milliseconds, and a show or dismiss before it runs cancels it.
     */
    public static void delayDismiss(long ms) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, ms);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
