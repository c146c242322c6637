/*
 * Reports a pushed message's id to the server's read path in the background and only logs the
 * outcome. doInBackground builds {"id": id}, and postForResult adds the common parameters and
 * turns the answer into a ResultCode. A null result is logged as a failure, and any other result
 * is logged with its code.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks a pushed message as read on the server. Nothing is shown to the user.
 */
public class ReadRecordTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----ReadRecordTask-----";
    private Context mContext;
    private String id;

    public ReadRecordTask(Context context, Activity activity, String id) {
        this.mContext = context;
        this.id = id;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode resultCode = null;
        try {
            JSONObject object = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null id sends a request with
            // no id at all.
            object.put("id", id);
            resultCode = GetDataImpl.getInstance(mContext).postForResult("read", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        if (resultCode == null) {
            LogUtil.getInstance(TAG).e("已读上报失败: " + id);
            return;
        }
        // Any code, zero or not, is only logged, and nothing is retried.
        LogUtil.getInstance(TAG).d("已读上报: " + id + " code = " + resultCode.code);
    }
}
