/*
 * Displays a pushed message with its title and an optional image, and ties its lifetime to the
 * floating ball. onCreate binds the layout views by resource name. A tap on the image opens the
 * message's linkUrl in FloatWebActivity, asks it to show the ball on close, starts a
 * ReadRecordTask for the message id and dismisses the dialog. The close icon only dismisses.
 * onStart and onStop flip the static isLock, and onStop shows the floating ball.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ReadRecordTask;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * Shows a pushed message (image and title). A tap on the image opens its link and marks it read.
 * While it shows, isLock keeps the floating ball hidden; closing shows the ball again.
 */
public class PushDialog extends Dialog {
    private static final String TAG = "-----PushDialog-----";
    /**
     * Static and shared by every instance, so it reflects whichever PushDialog last started or
     * stopped; it is true between onStart and onStop.
     */
    public static boolean isLock;
    private Activity mActivity;
    private PushBean pushBean;
    private ImageView img, iv_finish;
    private TextView title;

    public PushDialog(Activity activity, PushBean pushBean) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        this.mActivity = activity;
        this.pushBean = pushBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(mActivity, "a_sdk_dialog_popup"));
        img = (ImageView) findViewById(MResource.getIdentifier(mActivity, "id", "img"));
        title = (TextView) findViewById(MResource.getIdentifier(mActivity, "id", "title"));
        iv_finish = (ImageView) findViewById(MResource.getIdentifier(mActivity, "id", "iv_finish"));

        // pushBean must be non-null here; LoginPopupTask builds the dialog only with a non-null
        // bean.
        title.setText(pushBean.popTitle);
        // Without an icon the image view keeps its layout default, yet it still takes the tap.
        if (!TextUtils.isEmpty(pushBean.icon)) {
            ShowVoucherAnimDialog.onNetAcition(img, pushBean.icon, 0);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.getInstance(TAG).d("点击弹窗: " + pushBean.linkUrl);
                FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
                FloatWebActivity.jump(mActivity, pushBean.linkUrl, settings, true);
                // The read report is sent only on a tap of the image, so closing with iv_finish
                // sends no report.
                new ReadRecordTask(mActivity, mActivity, pushBean.id).execute();
                PushDialog.this.dismiss();
            }
        });
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLock = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLock = false;
        // onStop runs on every dismiss, whichever view closed the dialog, so the ball comes back
        // in both cases.
        GameSDKApi.getInstance(mActivity).showFloatView();
    }
}
