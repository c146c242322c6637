/*
 * Shows a centered yes/no dialog on the voice-verification layout; the yes button calls the
 * supplied SendVerifyListener's yesVoice and then dismisses, while the no button only dismisses.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowVertifyVoiceDialog extends Dialog {

    Context mContext;
    /**
     * Zero makes the dialog ignore touches outside it; any other value keeps the Dialog default.
     */
    public int shut=0;
    private static final String TAG = "-----ShowVertifyVoiceDialog-----";
    Button btn_yes, btn_no;
    Activity mAcontext;
    SendVerifyListener sendVerifyListener;

    /**
     * Leaves mAcontext and the listener null and shut at 0.
     */
    public ShowVertifyVoiceDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowVertifyVoiceDialog(Context context, int theme,int shut,Activity mAcontext,SendVerifyListener sendVerifyListener) {
        super(context, theme);
        this.mContext = context;
        this.shut=shut;
        this.mAcontext = mAcontext;
        this.sendVerifyListener=sendVerifyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context nothing is inflated or wired; the method logs and returns, leaving an
        // empty dialog.
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyVoiceDialog========= ");
            return;
        }
        this.setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_vertify_voice"));
        if(shut == 0) {
            setCanceledOnTouchOutside(false);
        }

        //设置dilog位置
        Window dialogWindow = ShowVertifyVoiceDialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from the activity passed as mAcontext, not from mContext.
        lp.width = DimensionUtil.getWidth(mAcontext);
        lp.height = DimensionUtil.getHeight(mAcontext);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                sendVerifyListener.yesVoice();
                ShowVertifyVoiceDialog.this.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowVertifyVoiceDialog.this.dismiss();
            }
        });
    }
}
