/*
 * Asks the user whether to download an APK. "No" dismisses the dialog and logs out through
 * GameSDKApi. "Yes" dismisses it and, when method is "0" and write-storage permission is granted,
 * downloads the file in-app. Every other case hands the url to the browser. The window is sized to
 * the activity's dimensions from DimensionUtil.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowDownApkDialog extends Dialog {

    private static final String TAG = "-----ShowVertifyDialog-----";

    Context mContext;
    /**
     * With 0, touches outside do not dismiss the dialog; other values keep the default behaviour.
     */
    public int shut = 0;
    Button btn_yes, btn_no;

    String url;
    public String method;
    Activity mAcontext;

    public ShowDownApkDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Full constructor: mContext supplies resources, and mAcontext is used for window sizing, the
     * permission check and SDK calls. The one-argument constructor leaves mAcontext, url and
     * method null.
     */
    public ShowDownApkDialog(Context context, final int theme, int shut, Activity mAcontext, String url, String method) {
        super(context, theme);
        this.mContext = context;
        this.shut = shut;
        this.mAcontext = mAcontext;
        this.url = url;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyDialog========= ");
            return;
        }
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downapk"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DimensionUtil.getWidth(mAcontext);
        lp.height = DimensionUtil.getHeight(mAcontext);
        lp.gravity = Gravity.CENTER; // 此处可以设置dialog显示的位置为居中
        mWindow.setAttributes(lp);
        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GameSDKApi.getInstance(mAcontext).LoginOut(true);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only "0" selects the in-app download; any other or null method goes straight to
                // the browser.
                if ("0".equals(method)) {
                    int haspermission = ContextCompat.checkSelfPermission(mAcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (haspermission == PackageManager.PERMISSION_GRANTED) {
                        // The file name comes from the MD5 of the url, so the same url always maps
                        // to the same .apk path under Constants.FILE_PATH_DOWN.
                        String downAddress = Constants.FILE_PATH_DOWN
                                + KeFuUtil.stringToMD5(url)
                                + ".apk";
                        LogUtil.getInstance(TAG).d("downAddress : " + downAddress);
                        GetDataImpl.getInstance(mContext).downloadAPK(url, downAddress, mAcontext, mAcontext);
                    } else {
                        GetDataImpl.getInstance(mContext)
                                .useBrowserDownApk(mContext, url);
                    }
                } else {
                    GetDataImpl.getInstance(mContext)
                            .useBrowserDownApk(mContext, url);
                }

            }
        });
    }

}
