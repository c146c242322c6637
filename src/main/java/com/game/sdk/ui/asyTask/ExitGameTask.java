/*
 * Requests an exit-game payload for the current user and hands it to a caller-supplied GetUrl
 * callback. getExitUrl builds the task and starts it. doInBackground posts the user token through
 * GetDataImpl.exitGame. onPostExecute then parses the reply on the UI thread, derives a PushBean
 * with ResultCode.loginPopup, and calls the callback only on success.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitGameTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "ExitGameTask";
    public Activity mActivity;
    GetUrl callBack;

    public static void getExitUrl(Activity context, GetUrl callBack) {
        new ExitGameTask(context, callBack).execute();
    }

    public ExitGameTask(Activity context, GetUrl callBack) {
        this.mActivity = context;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays empty if building the request fails; onPostExecute then cannot parse it, the
        // JSONException is caught there, and no callback fires.
        String data = "";
        try {
            JSONObject object = new JSONObject();
            // With no logged-in user the token is sent as an empty string.
            object.put("token", SDKAppService.yxfUserInfo == null ? "" : ("" + SDKAppService.yxfUserInfo.getToken()));

            data = GetDataImpl.getInstance(mActivity).exitGame(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s == null) {
            Log.e(TAG, "ExitGameTask: null");
            return;
        }
        try {
            JSONObject object = new JSONObject(s);
            PushBean pushBean = ResultCode.loginPopup(object);

            // A missing code defaults to 1, so only an explicit 0 with a non-null data object
            // reaches the callback.
            int code = object.optInt("code", 1);
            if (code == 0) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    if (callBack != null) {
                        callBack.getUrl(pushBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public interface GetUrl {
        public void getUrl(PushBean pushBean);
    }
}
