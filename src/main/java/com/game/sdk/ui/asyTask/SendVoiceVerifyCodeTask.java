/*
 * Requests a voice verification code for a phone number and reports the answer to the user.
 * doInBackground posts {"mobile": phone} to the voice path. onPostExecute runs on the UI thread:
 * it first dismisses DialogUtil's shared dialog, then toasts either the network-failure tip or the
 * server's message. It calls taskVoice on the listener only when the code is 0. The dismiss runs
 * in every case, so a loading dialog shown before execute does not stay up.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a voice verification code to the phone. On success the listener's
 * taskVoice() starts the countdown.
 */
public class SendVoiceVerifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----SendVoiceVerifyCodeTask-----";
    private Activity mContext;
    private Activity mActivity;
    private String phone;
    private SendVerifyListener sendVerifyListener;

    public SendVoiceVerifyCodeTask(Activity context, Activity activity, String phone, SendVerifyListener sendVerifyListener) {
        this.mContext = context;
        this.mActivity = activity;
        this.phone = phone;
        this.sendVerifyListener = sendVerifyListener;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode resultCode = null;
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", phone);
            resultCode = GetDataImpl.getInstance(mContext).postForResult("voice", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        try {
            // The try keeps an exception from dismissing from stopping the toast and the listener
            // call below.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == null) {
            // A null ResultCode means the request itself failed, so the user sees the generic
            // network tip and not a server message.
            DialogUtil.toast(mActivity, Tip.NET_WORSE);
            return;
        }
        LogUtil.getInstance(TAG).d("语音验证码: code = " + resultCode.code + " message = " + resultCode.message);
        DialogUtil.toast(mActivity, resultCode.message);
        // The listener may be null, and then a success only shows the toast.
        if (resultCode.code == 0 && sendVerifyListener != null) {
            sendVerifyListener.taskVoice();
        }
    }
}
