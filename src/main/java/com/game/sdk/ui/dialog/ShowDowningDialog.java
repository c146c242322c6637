/*
 * Shows download progress as a bar plus a percentage label, sized to the activity's dimensions and
 * centred. Views are resolved in onCreate, so setProgress is only meaningful after the dialog has
 * been shown. The shut flag decides whether outside touches may dismiss it.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowDowningDialog extends Dialog {

    private static final String TAG = "-----ShowVertifyDialog-----";

    Context mContext;
    /**
     * With 0, outside touches do not dismiss the dialog.
     */
    public int shut = 0;
    ProgressBar progressBar;

    Activity mAcontext;
    TextView tv_tip_content;

    public ShowDowningDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowDowningDialog(Context context, final int theme, int shut, Activity mAcontext) {
        super(context, theme);
        this.mContext = context;
        this.shut = shut;
        this.mAcontext = mAcontext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyDialog========= ");
            return;
        }
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downing"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DimensionUtil.getWidth(mAcontext);
        lp.height = DimensionUtil.getHeight(mAcontext);
        lp.gravity = Gravity.CENTER; // 此处可以设置dialog显示的位置为居中
        mWindow.setAttributes(lp);
        tv_tip_content = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_tip_content"));

        progressBar = (ProgressBar) findViewById(MResource.getIdentifier(mContext, "id", "progressBar"));

    }

    /**
     * Percent uses integer division on the bar's max. For example, progress 512 with max 2048
     * gives 51200 / 2048 = 25, shown as "25%". It needs onCreate to have run and a max that is not
     * zero.
     */
    public void setProgress(int progress) {
        int percent = progress * 100 / progressBar.getMax();
        tv_tip_content.setText(percent + "%");
        progressBar.setProgress(progress);
    }
}
