/*
 * Decides after login whether to show a voucher dialog or finish the login flow. onPostExecute
 * dismisses the progress dialog first. When the result is null or its code is non-zero, it calls
 * LoginPhoneActivity.loginSuccess with the stored login callback. On code 0 it shows the voucher
 * animation dialog with the result's title, image, id and link.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.DialogUtil;

public class GetVoucherTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----GetVoucherTask-----";
    private Context mContext;
    private Activity mActivity;

    public GetVoucherTask(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... arg0) {
        return null;
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == null) {
            LoginPhoneActivity.loginSuccess(SDKAppService.logincallBack);
            return;
        }
        if (resultCode.code == 0) {
            // On code 0 with the activity null or finishing, neither the dialog nor loginSuccess
            // runs.
            if(mActivity != null && !mActivity.isFinishing()){
                GameSDKApi.getInstance(mActivity).showVoucherAnimDialog(resultCode.title,resultCode.imageUrl,resultCode.id,resultCode.linkUrl);
            }
        } else {
            LoginPhoneActivity.loginSuccess(SDKAppService.logincallBack);
        }
    }
}
