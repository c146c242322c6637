/*
 * Fetches the unread notice count for the red point badge and refreshes the badge view.
 * doInBackground posts the game id, the agent id and a fixed SDK version. onPostExecute dismisses
 * any progress dialog. On code 0 it stores the count in SDKAppService.redNoticesCount and shows
 * the badge. On code 1001 it calls the offline callback, and it ignores other codes and a null
 * result.
 */
package com.game.sdk.ui.asyTask;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPointTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----GetRedPointTask-----";
    /**
     * Passed to showRedPointView; the no-argument constructor leaves it false.
     */
    boolean noanim=false;

    public GetRedPointTask() {
    }

    public GetRedPointTask(boolean noanim) {
        this.noanim = noanim;
    }

    @Override
    protected ResultCode doInBackground(Void... arg0) {
        ResultCode resultCode = null;
        try {
            JSONObject object = new JSONObject();
            object.put("gameid", SDKAppService.gameid);
            object.put("agent", SDKAppService.agentid);
            object.put("sdkVersion", "5.7");
            resultCode = GetDataImpl.getInstance(GameSDKApi.getAcontext()).getRedPoint(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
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
            return;
        }
        switch (resultCode.code) {
            case 0:
                // status must hold a decimal integer here; Integer.parseInt throws
                // NumberFormatException otherwise, and this method does not catch it.
                SDKAppService.redNoticesCount = Integer.parseInt(resultCode.status);
                GameSDKApi.getInstance(GameSDKApi.getAcontext()).showRedPointView(noanim);
                break;
            case 1001:
                GameSDKApi.sOnOfflineCallBack.Finish();
                break;
        }
    }
}
