package com.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetVoucherTask;
import com.game.sdk.ui.dialog.ShowBodyIdentityDialog;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowPickFloatViewDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.dialog.ShowVoucherAnimDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginPwdActivity;
import com.game.sdk.ui.mainUI.LoginQuickResultActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import org.json.JSONObject;

/**
 * The SDK over the game's activity: opens its screens and dialogs and holds the floating ball.
 */
public class GameSDKApi {
    private static final String TAG = "-----GameSDKApi-----";
    private static GameSDKApi instance;
    private static Activity acontext;
    /** Called when the server says the session ended elsewhere (red point code 1001). */
    public static OnOfflineCallBack sOnOfflineCallBack;
    private FloatManager floatManager;
    /** Saved tokens log in by themselves only at the first login after init. */
    private boolean firstLogin = true;

    public interface OnOfflineCallBack {
        void Finish();
    }

    public static synchronized GameSDKApi getInstance(Context context) {
        if (instance == null) {
            instance = new GameSDKApi();
        }
        if (acontext == null && context instanceof Activity) {
            acontext = (Activity) context;
        }
        return instance;
    }

    public static Activity getAcontext() {
        return acontext;
    }

    /** Keeps the game's activity and reads the settings from its meta-data. */
    public void sdkInit(Activity game) {
        acontext = game;
        firstLogin = true;
        Bundle meta = game.getApplicationInfo().metaData;
        if (meta == null) {
            meta = new Bundle();
        }
        SDKAppService.gameid = String.valueOf(meta.get("YXF_GAMEID"));
        SDKAppService.agentid = String.valueOf(meta.get("YXF_AGENT"));
        SDKAppService.serverUrl = meta.getString("YXF_SERVER_URL");
        LogUtil.getInstance(TAG).d("init gameid=" + SDKAppService.gameid + " server=" + SDKAppService.serverUrl);
    }

    /** SDK screens take the orientation the game has. */
    public static void setOrientation(Activity activity) {
        if (acontext == null || activity == acontext) {
            return;
        }
        boolean land = acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** Sizes an SDK window: the screen's short side less margin dp on each side, dimmed behind. */
    private static void size(Window window, Context context, int margin) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.min(DimensionUtil.getWidth(context), DimensionUtil.getHeight(context))
                - 2 * DimensionUtil.dip2px(context, margin);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void getWindow(Activity activity, int margin) {
        size(activity.getWindow(), activity, margin);
    }

    public void getDialogWindow(Dialog dialog, int margin) {
        size(dialog.getWindow(), dialog.getContext(), margin);
    }

    private static int dialogTheme(Context context) {
        return MResource.getIdentifier(context, "style", "YXFcustomDialog");
    }

    /**
     * Opens the login screen the saved records imply: Buff when the Buff app is there and has
     * logged in before or its file gives a phone, else the newer of the last phone and account
     * logins, else an empty phone page. A saved token logs in by itself at the first login only.
     */
    public void showUiLogin() {
        Activity a = acontext;
        JSONObject buff = TokenKit.getLastLoginInfo(a, TokenKit.Type.buff);
        JSONObject phone = TokenKit.getLastLoginInfo(a, TokenKit.Type.phone);
        JSONObject user = TokenKit.getLastLoginInfo(a, TokenKit.Type.username);
        SDKAppService.buffLogin = false;
        JSONObject chosen;
        if (Util.canBuffLogin(a) && (!TextUtils.isEmpty(buff.optString("phone")) || Util.hasPreLoadBuffInfo())) {
            chosen = buff;
        } else {
            chosen = user.optLong("date") > phone.optLong("date") ? user : phone;
        }
        SDKAppService.isAutomatic = firstLogin && !TextUtils.isEmpty(chosen.optString("token"));
        firstLogin = false;
        if (chosen == user) {
            LoginPwdActivity.jump(a, user.optString("token"), user.optString("username"));
        } else {
            LoginPhoneActivity.jump(a, chosen.optString("phone"), chosen.optString("token"),
                    chosen == buff ? TokenKit.Type.buff.name() : TokenKit.Type.phone.name());
        }
    }

    public void showDownApkDialog(Activity activity, String url, String method) {
        new ShowDownApkDialog(activity, dialogTheme(activity), 0, activity, url, method).show();
    }

    public void showVertifyVoiceDialog(SendVerifyListener listener, Activity activity) {
        new ShowVertifyVoiceDialog(activity, dialogTheme(activity), 0, activity, listener).show();
    }

    public void showVoucherAnimDialog(String title, String imageUrl, String id, String linkUrl) {
        new ShowVoucherAnimDialog(acontext, dialogTheme(acontext), acontext, title, imageUrl, id, linkUrl).show();
    }

    /** Asks whether to hide the ball, after it was dragged onto the launcher. */
    public void showTip() {
        new ShowPickFloatViewDialog(dialogTheme(acontext), acontext).show();
    }

    /** Shows the ball over the game, once logged in. */
    public void showFloatView() {
        if (SDKAppService.yxfUserInfo == null || acontext == null) {
            return;
        }
        if (floatManager == null) {
            floatManager = FloatManager.getInstance(acontext);
        }
        floatManager.showFloatView();
    }

    public void removeFloatView() {
        if (floatManager != null) {
            floatManager.removeFloatView();
        }
    }

    public void showRedPointView(boolean noAnim) {
        if (floatManager != null) {
            floatManager.showRedPointView(noAnim);
        }
    }

    /** Whether the ball's order tip still shows. */
    public void orderSave(Activity activity, boolean show) {
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_float_order", show).apply();
    }

    public void focusEt(EditText editText) {
        editText.requestFocus();
    }

    /** Sends the role to the server; the result reaches the listener and the role data screen. */
    public void getRoleInfo(final Activity activity, final RoleInfo roleInfo, final int type, final onRoleListener listener) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    object.put("roleName", roleInfo.getRoleName());
                    object.put("roleLevel", roleInfo.getRoleLevel());
                    object.put("roleVIP", roleInfo.getRoleVIP());
                    object.put("serverID", roleInfo.getServerID());
                    object.put("serverName", roleInfo.getServerName());
                    object.put("roleID", roleInfo.getRoleID());
                    return GetDataImpl.getInstance(activity).postForResult("role", object.toString());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                RolecallBack result = new RolecallBack();
                result.code = resultCode == null ? -1 : resultCode.code;
                result.message = resultCode == null ? Tip.NET_WORSE : resultCode.message;
                if (result.code == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(result);
                }
                GetInfoActivity.setInfo(result);
            }
        }.execute();
    }

    /** The last step of a login; a quick-registered user who chose to bind a phone goes on to the user centre. */
    public void LoginSuccess(Activity activity, int type, LogincallBack callBack) {
        new GetVoucherTask(activity, activity).execute();
        if (LoginQuickResultActivity.clickBinding) {
            LoginQuickResultActivity.clickBinding = false;
            FloatWebActivity.jump(activity, "https://sdk.example/oauth",
                    FloatWebActivity.Settings.create().isCenter("false"), true);
        }
    }

    /** Ends the session; notify passes the logout on to the game through sOnOfflineCallBack. */
    public void LoginOut(boolean notify) {
        removeFloatView();
        SDKAppService.yxfUserInfo = null;
        SDKAppService.gameUserInfo = null;
        SDKAppService.logincallBack = null;
        SDKAppService.isAutomatic = false;
        SDKAppService.buffLogin = false;
        SDKAppService.redNoticesCount = 0;
        if (notify && sOnOfflineCallBack != null) {
            sOnOfflineCallBack.Finish();
        }
    }

    /**
     * Keeps the login for the game, then: the real-name dialog when the server asks for it
     * (popupStatus 1), the login animation after an automatic login, else straight on.
     */
    public static void go_saveLoginSuccessData(Activity activity, int popupStatus, int closeStatus) {
        SDKAppService.closeStatus = closeStatus;
        LogincallBack callBack = new LogincallBack();
        callBack.username = SDKAppService.gameUserInfo.gameUsername;
        callBack.userId = SDKAppService.gameUserInfo.gameUserid;
        callBack.token = SDKAppService.yxfUserInfo.getCPToken();
        SDKAppService.logincallBack = callBack;
        if (popupStatus == 1) {
            new ShowBodyIdentityDialog(dialogTheme(acontext), acontext).show();
        } else if (SDKAppService.isAutomatic) {
            new ShowLoginAnimDialog(acontext, dialogTheme(acontext), acontext).show();
        } else {
            getInstance(activity).LoginSuccess(acontext, 0, callBack);
        }
    }

    /** Fetches the exit popup's image ahead, so the exit dialog shows it at once. */
    public static void cacheImg(final Context context) {
        ExitGameTask.getExitUrl(acontext, new ExitGameTask.GetUrl() {
            @Override
            public void getUrl(final PushBean pushBean) {
                ShowVoucherAnimDialog.getBitmap4UrlCon(pushBean.icon, new ShowVoucherAnimDialog.OnGetBitmapCallBack() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        LruCacheUtils.getInstance().addBitmapToMemoryCache(pushBean.icon, bitmap);
                    }
                }, context, 0);
            }
        });
    }
}
