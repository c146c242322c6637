/*
 * Offers two recovery paths, account and password, each opened as a web page in FloatWebActivity
 * without bringing the floating ball back on close. When closed, it returns to password login.
 * onCreate sets up the window through GameSDKApi and wires three views to the activity's own
 * onClick, which tells them apart by resource id. The close icon and the back key both go through
 * backFather. backFather reads the last username login record from TokenKit, opens
 * LoginPwdActivity with its token and username, then finishes.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;

import org.json.JSONObject;

/**
 * Lets the user choose between recovering the account and recovering the password. Closing it
 * goes back to account login with the last account record.
 */
public class ForgetChoseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "-----忘记账号密码Activity-----";
    /**
     * Holds this, so the resource lookups and jumps below share one context.
     */
    private Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose"));
        instance = this;
        GameSDKApi.getInstance(this).getWindow(instance, 20);

        findViewById(MResource.getIdentifier(instance, "id", "rl_forget_acc")).setOnClickListener(this);
        findViewById(MResource.getIdentifier(instance, "id", "rl_forget_pwd")).setOnClickListener(this);
        findViewById(MResource.getIdentifier(instance, "id", "iv_finish")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, because the views were found through MResource
        // and not through R.
        if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_acc")) {
            // The recovery page starts on top of this activity, so finishing the page returns
            // here.
            FloatWebActivity.jump(instance, "http://hybrid.sdk.example/#/forget/account",
                    FloatWebActivity.Settings.create().isCenter("false"), false);
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_pwd")) {
            FloatWebActivity.jump(instance, "http://hybrid.sdk.example/#/forget/password",
                    FloatWebActivity.Settings.create().isCenter("false"), false);
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
            backFather();
        }
    }

    @Override
    public void onBackPressed() {
        backFather();
    }

    /**
     * Back to account login, filled with the newest account record.
     */
    private void backFather() {
        JSONObject userInfo = TokenKit.getLastLoginInfo(instance, TokenKit.Type.username);
        // optString gives an empty string for a missing key, so a record without a username or
        // token still opens login, passing empty strings on.
        LogUtil.getInstance(TAG).d("返回账号登录: " + userInfo.optString("username"));
        LoginPwdActivity.jump(instance, userInfo.optString("token"), userInfo.optString("username"));
        // finish follows the jump so this chooser leaves the back stack.
        finish();
    }
}
