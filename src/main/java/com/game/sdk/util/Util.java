package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

public class Util {
    public static final String BUFF_PACKAGE = "com.anjiu.buff";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The channel info the game's manifest gives (meta-data YXF_CHANNEL), or "". */
    public static String getMetaConfig(Context context) {
        Bundle meta = context.getApplicationInfo().metaData;
        return meta == null ? "" : meta.getString("YXF_CHANNEL", "");
    }

    public static boolean checkAppExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canBuffLogin(Context context) {
        return checkAppExist(context, BUFF_PACKAGE);
    }

    /**
     * The Buff user the Buff app leaves in its local file; null without the app, the file or a
     * phone in it.
     */
    private static BuffInfo readBuffInfo(Context context) {
        if (!canBuffLogin(context)) {
            return null;
        }
        try (Scanner in = new Scanner(new File(Constants.FILE_PATH_BUFF), "UTF-8")) {
            JSONObject file = new JSONObject(in.useDelimiter("\\A").next());
            String phone = file.optString("phone");
            return TextUtils.isEmpty(phone) ? null
                    : new BuffInfo(file.optString("fanChannel"), file.optString("buffAppUserId"), phone);
        } catch (Exception e) {
            LogUtil.getInstance("Util").d("Buff file: " + e);
            return null;
        }
    }

    /**
     * Preloads the Buff data: preLoadBuffInfo from the Buff app's local file; with the Buff app
     * present and a saved Buff login, the server is asked whether that login still holds, and
     * preLoadBuffToken keeps its answer. The callback runs on the main thread.
     */
    public static void checkBuffLogin(final Activity activity, final IBaseCallBack<BuffPhoneRes> callBack) {
        SDKAppService.preLoadBuffToken = null;
        SDKAppService.preLoadBuffInfo = readBuffInfo(activity);
        final JSONObject last = TokenKit.getLastLoginInfo(activity, TokenKit.Type.buff);
        final String phone = last.optString("phone");
        if (!canBuffLogin(activity) || TextUtils.isEmpty(phone)) {
            callBack.onFail("无Buff登录信息");
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    JSONObject json = new JSONObject();
                    json.put("phone", phone);
                    json.put("token", last.optString("token"));
                    answer = GetDataImpl.getInstance(activity).post("buff/check", json.toString());
                } catch (Exception e) {
                    LogUtil.getInstance("Util").e("buff check: " + e);
                }
                final BuffPhoneRes res = answer == null ? null : BuffPhoneRes.parseJson(answer);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SDKAppService.preLoadBuffToken = res;
                        if (res != null && res.getCode() == 0) {
                            callBack.onSuccess(res);
                        } else {
                            callBack.onFail(res == null ? Tip.NET_WORSE : res.getMessage());
                        }
                    }
                });
            }
        });
    }

    public static boolean hasPreLoadBuffToken() {
        BuffPhoneRes res = SDKAppService.preLoadBuffToken;
        return res != null && res.getCode() == 0 && res.getData() != null;
    }

    public static boolean hasPreLoadBuffInfo() {
        return SDKAppService.preLoadBuffInfo != null;
    }

    /** The server turned the saved Buff login down: its message is shown and the phone page opens. */
    public static boolean needCompatibleBuffInfo() {
        return SDKAppService.preLoadBuffToken != null && SDKAppService.preLoadBuffToken.getCode() != 0;
    }

    /** Reads the Buff app's file again; whether a Buff user can go with a registration. */
    public static boolean checkAndUpdateBuffInfo(Context context) {
        SDKAppService.preLoadBuffInfo = readBuffInfo(context);
        return hasPreLoadBuffInfo();
    }

    /** Opens the phone page with the last phone login and closes the given screen. */
    public static void jumpPhonePage(Activity activity) {
        JSONObject info = TokenKit.getLastLoginInfo(activity, TokenKit.Type.phone);
        LoginPhoneActivity.jump(activity, info.optString("phone"), info.optString("token"), TokenKit.Type.phone.name());
        activity.finish();
    }

    /** A mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isPhoneRule(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** Hides the middle four digits: 13812345678 shows as 138****5678. */
    public static String SpiltPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
