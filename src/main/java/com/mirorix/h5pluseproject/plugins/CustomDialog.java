/*
 * Builds a full-screen dialog that cannot be dismissed by back press or outside touch, and paints
 * a caller-supplied bitmap as its background. createDialog stores the bitmap and the new dialog in
 * static fields. onWindowFocusChanged reads them each time focus changes, so each new createDialog
 * call replaces the bitmap every instance paints.
 */
package com.mirorix.h5pluseproject.plugins;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.world.whole.R;

import java.util.Objects;

public class CustomDialog extends Dialog {

    private LinearLayout ll_dialog;
    private static Context mContext;
    private static CustomDialog customDialog;
    private static Bitmap bitmap = null;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomDialog createDialog(Context context,Bitmap bitmap) {
        CustomDialog.bitmap = bitmap;
        customDialog = new CustomDialog(context, R.style.CustomProgressDialog);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setContentView(com.game.sdk.R.layout.a_sdk_dialog_sjh5);
        customDialog.setCancelable(false);
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(customDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return customDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Skips the background until createDialog has run at least once.
        if (customDialog == null) {
            return;
        }

        // The supplied bitmap becomes the dialog's background
        ll_dialog = (LinearLayout)findViewById(R.id.ll_sjh5_dialog);
        Log.e("sjsdk", "bmp get and not Exception");
        Drawable drawable_bg = new BitmapDrawable(bitmap);
        ll_dialog.setBackground(drawable_bg);
    }

}
