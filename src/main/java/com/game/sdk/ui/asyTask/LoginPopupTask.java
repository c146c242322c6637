/*
 * Fetches the login popup in the background and, back on the UI thread, shows it as a PushDialog
 * over the activity held by GameSDKApi. doInBackground posts an empty JSON body to popup/login
 * through GetDataImpl, which adds the common parameters. onPostExecute parses the answer, treats
 * any code other than 0 as no popup, and builds the PushBean with ResultCode.loginPopup. A failure
 * at any step ends quietly with a log line or a stack trace.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After login, asks the server for the login popup and shows it in a PushDialog over the game's
 * activity.
 */
public class LoginPopupTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "-----LoginPopupTask-----";
    private Context mContext;

    public LoginPopupTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        try {
            JSONObject object = new JSONObject();
            // post blocks until the answer arrives and returns null on any network failure, which
            // onPostExecute treats as a failed request.
            data = GetDataImpl.getInstance(mContext).post("popup/login", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s == null) {
            LogUtil.getInstance(TAG).e("登录弹窗请求失败");
            return;
        }
        try {
            JSONObject object = new JSONObject(s);
            // A missing code counts as 1, so an answer that carries no code shows nothing.
            if (object.optInt("code", 1) != 0) {
                LogUtil.getInstance(TAG).d("无登录弹窗: " + object.optString("message"));
                return;
            }
            PushBean pushBean = ResultCode.loginPopup(object);
            Activity activity = GameSDKApi.getAcontext();
            // The popup needs a live activity to show over.
            if (pushBean != null && activity != null && !activity.isFinishing()) {
                new PushDialog(activity, pushBean).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
