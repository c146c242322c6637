/*
 * Sends JSON POST requests to paths under SDKAppService.serverUrl and handles APK downloads. post
 * merges in the common fields with addCommonParam, writes the body, and reads the whole answer as
 * a UTF-8 string. It returns null on any failure. postForResult and the named helpers only fix the
 * path, and postForResult hands the string to ResultCode.parse. One shared instance serves every
 * caller and holds no per-request state. downloadAPK runs its transfer on ThreadPoolManager and
 * reports progress and the outcome back on the activity's UI thread.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.dialog.ShowDowningDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the SDK's server at SDKAppService.serverUrl. Every call blocks: run it off the UI
 * thread (doInBackground). A failed request gives null.
 */
public class GetDataImpl {
    private static final String TAG = "-----GetDataImpl-----";
    /**
     * Created eagerly; getInstance returns this same object whatever context is passed.
     */
    private static final GetDataImpl instance = new GetDataImpl();

    public static GetDataImpl getInstance(Context context) {
        return instance;
    }

    /** Adds the game, channel, session token and SDK version where the request lacks them. */
    public static JSONObject addCommonParam(JSONObject object) {
        try {
            // Each field is added only when absent, so a caller can put its own gameid, agent,
            // token or sdkVersion and keep it.
            if (!object.has("gameid")) object.put("gameid", SDKAppService.gameid);
            if (!object.has("agent")) object.put("agent", SDKAppService.agentid);
            if (!object.has("token")) {
                // Without a logged-in user the token is sent as an empty string, not left out.
                object.put("token", SDKAppService.yxfUserInfo == null ? "" : SDKAppService.yxfUserInfo.getToken());
            }
            if (!object.has("sdkVersion")) object.put("sdkVersion", "5.7");
        } catch (JSONException e) {
            // A failed put is logged, and the object is returned with the fields added so far.
            LogUtil.getInstance(TAG).e("addCommonParam: " + e);
        }
        return object;
    }

    /** POSTs the JSON (with the common params) to the server path and returns the answer. */
    public String post(String path, String json) {
        HttpURLConnection conn = null;
        try {
            // A json string that does not parse throws here and returns null through the catch,
            // before any connection opens.
            byte[] body = addCommonParam(new JSONObject(json)).toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(SDKAppService.serverUrl + path).openConnection();
            // Each limit is 10 seconds, one for connecting and one for each read; hitting either
            // is caught below and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getInputStream throws for an HTTP error status, so error answers also end as null
            // and are not read.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until the end of the stream, so the whole body is held in
            // memory.
            for (int n; (n = in.read(buf)) != -1; ) {
                answer.write(buf, 0, n);
            }
            in.close();
            LogUtil.getInstance(TAG).d(path + " -> " + answer.toString("UTF-8"));
            // The collected bytes are decoded in one piece, so a multi-byte character split across
            // two chunks still decodes correctly.
            return answer.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e(path + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on both success and failure.
                conn.disconnect();
            }
        }
    }

    public ResultCode postForResult(String path, String json) {
        return ResultCode.parse(post(path, json));
    }

    /**
     * Each helper below only fixes the server path; the ones that return String leave parsing to
     * the caller.
     */
    public String exitGame(String json) {
        return post("popup/exit", json);
    }

    public String quickLogin(String json) {
        return post("quick/register", json);
    }

    public ResultCode getLatestVersion(String json) {
        return postForResult("version", json);
    }

    public ResultCode getRedPoint(String json) {
        return postForResult("redpoint", json);
    }

    public ResultCode submitIdentity(String json) {
        return postForResult("identity", json);
    }

    public ResultCode quickAccountPwd(String json) {
        return postForResult("quick/account", json);
    }

    public ResultCode getMobileSms(String json) {
        return postForResult("sms", json);
    }

    /**
     * Downloads the APK to path while ShowDowningDialog shows the percentage, then asks the system
     * installer to open it.
     */
    public void downloadAPK(final String url, final String path, Activity context, final Activity activity) {
        // The dialog is built and shown before the task starts, so this method must be called on
        // the UI thread.
        final ShowDowningDialog dialog = new ShowDowningDialog(context,
                MResource.getIdentifier(context, "style", "YXFcustomDialog"), 0, activity);
        dialog.show();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                boolean done = false;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length, and then the
                    // percentage stays 0 until the end.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long got = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        got += n;
                        // For a 50,000,000 byte file, after 12,500,000 bytes the result is
                        // 12,500,000 * 100 / 50,000,000 = 25; got is a long, so the multiplication
                        // does not overflow for large files.
                        final int percent = total > 0 ? (int) (got * 100 / total) : 0;
                        // One UI post per chunk, because the dialog can only be touched on the
                        // main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(percent);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // done is set only after the whole stream has been written and both streams
                    // closed.
                    done = true;
                } catch (Exception e) {
                    LogUtil.getInstance(TAG).e("download failed: " + e);
                }
                // Copied into a final local so the runnable below can read it.
                final boolean ok = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (!ok) {
                            DialogUtil.toast(activity, "下载失败，请稍后重试");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Hands the file to the system package installer through the APK MIME
                        // type; NEW_TASK lets it start in its own task.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    public void useBrowserDownApk(Context context, String url) {
        // Leaves the download to whatever app handles the url, and NEW_TASK lets a context that is
        // not an activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
