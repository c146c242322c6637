/*
 * Asks the server whether a newer build of the game exists, then either offers an APK download or
 * opens the login UI. doInBackground sends the game id, the agent id, the installed version code
 * and, when present, the encoded meta config. onPostExecute first runs Util.checkBuffLogin. Only
 * after that check reports back, on success or failure alike, does it call handleData with the
 * server result.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----GetLatestVersionTask-----";
    private Context mContext;
    private Activity mActivity;

    public GetLatestVersionTask(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... arg0) {
        ResultCode resultCode = null;
        try {
            JSONObject object = new JSONObject();
            object.put("gameid", SDKAppService.gameid);
            object.put("agent", SDKAppService.agentid);
            object.put("currentVersion", Util.getVersionCode(mContext));

            // Channel info has its own try block, so a failure while reading or encoding it still
            // lets the version request go out, just without that field.
            try {
                String metaConfig = Util.getMetaConfig(mContext);
                if(!TextUtils.isEmpty(metaConfig)){
                    // NO_WRAP keeps the Base64 output on one line with no trailing newline.
                    String enString = Base64.encodeToString(metaConfig.getBytes(), Base64.NO_WRAP);
                    Log.e("metaConfig",enString);
                    object.put("channelInfo", enString);
                }
            }catch (Exception e){
                // channel info is optional; ignore failures
            }

            resultCode = GetDataImpl.getInstance(mContext).getLatestVersion(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(final ResultCode resultCode) {
        super.onPostExecute(resultCode);
        LogUtil.getInstance(TAG).business("预加载Buff信息");
        // resultCode is final so the anonymous callback can capture it; both callback branches
        // call handleData, so the version decision is delayed until the Buff check answers.
        Util.checkBuffLogin(mActivity, new IBaseCallBack<BuffPhoneRes>() {
            @Override
            public void onSuccess(BuffPhoneRes res) {
                handleData(resultCode);
            }

            @Override
            public void onFail(String msg) {
                handleData(resultCode);
            }
        });
    }

    private void handleData(ResultCode resultCode) {
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result, from a failed request or a JSONException while building it, falls back to
        // the login UI.
        if (resultCode == null) {
            GameSDKApi.getInstance(mActivity).showUiLogin();
            return;
        }
        if (resultCode.code == 0) {
            // The download dialog needs both code 0 and a non-empty url; every other outcome,
            // including a null or empty url, shows the login UI.
            if (resultCode.url != null && !"".equals(resultCode.url)) {
                GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, resultCode.url, resultCode.method);
            } else {
                GameSDKApi.getInstance(mActivity).showUiLogin();
            }
        } else {
            GameSDKApi.getInstance(mActivity).showUiLogin();
        }
    }
}
