/*
 * Lets the user choose one of the game usernames tied to a phone login and logs in with it. jump
 * puts the username list, phone token, phone and type into the Intent, and onCreate reads them
 * back before building the picker. onResume may log in on its own when the last stored login
 * matches. loginSelectedAccount sends the chosen username and phone token to NewLoginNet. On
 * success it stores the session in SDKAppService and TokenKit and finishes. On failure it clears
 * the stored info, shows the message, and after two seconds goes back through backFather, which
 * also resets the automatic and buff flags.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.weight.NumberThreePickerView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginGameSeleAccActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "-----游戏账号选择Activity-----";
    private Activity instance;
    private View rl_login_register;
    private NumberThreePickerView picker;
    private ImageView iv_finish;
    private Button btn_login;
    private ArrayList<String> mGameUserNameList;
    private String mPhoneToken;
    private String phone;
    private String type;
    /**
     * Extra key shared by jump, which writes the list, and initData, which reads it.
     */
    public static final String GAMEUSERNAMELIST = "gameusernamelist";
    /**
     * One-based. loginSelectedAccount reads entry posi - 1, so the default of 1 is the first
     * username, matching setSelection(0).
     */
    int posi = 1;

    /**
     * Static launcher; all four values travel in one Bundle, and initData reads them from the same
     * keys.
     */
    public static void jump(Activity activity, String phoneToken, String phone, ArrayList<String> gameUserNameList, String type) {
        Intent i = new Intent(activity, LoginGameSeleAccActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(GAMEUSERNAMELIST, gameUserNameList);
        bundle.putString("phoneToken", phoneToken);
        bundle.putString("phone", phone);
        bundle.putString("type", type);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_game_sele_acc"));
        instance = this;
        GameSDKApi.getInstance(this).getWindow(instance, 20);
        // initData must come before initView, since initView builds the picker entries from
        // mGameUserNameList.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the auto-login check
        // can fire more than once.
        autoLogin();
    }

    /**
     * 是否自动登录
     */
    private void autoLogin() {
        if (SDKAppService.isAutomatic) {//进入自动登录的条件
            // Which stored record is read depends on buffLogin, the same choice
            // loginSelectedAccount uses when saving.
            JSONObject userInfo = TokenKit.getLastLoginInfo(this, SDKAppService.buffLogin ? TokenKit.Type.buff : TokenKit.Type.phone);
            // Auto-login only when the last stored login is for this same phone, still has a
            // token and its chosen account is still in the list; the picker is then hidden and the
            // window is not dimmed.
            if (userInfo.optString("phone").equals(phone) && !TextUtils.isEmpty(userInfo.optString("token"))
                    && mGameUserNameList.contains(userInfo.optString("select_username"))) {
                rl_login_register.setVisibility(View.GONE);
                getWindow().setDimAmount(0.0f);
                // Converts the zero-based list index to the one-based posi. For example, a
                // username at index 2 gives posi 3, and loginSelectedAccount then reads get(2).
                posi = mGameUserNameList.indexOf(userInfo.optString("select_username")) + 1;
                // Unlike the button path, no progress dialog is shown before this login.
                loginSelectedAccount();
            }
        }
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(MResource.getIdentifier(instance, "id",
                "iv_finish"));
        picker = (NumberThreePickerView) findViewById(MResource.getIdentifier(instance, "id", "picker"));
        btn_login = (Button) findViewById(MResource.getIdentifier(instance, "id",
                "btn_login"));
        rl_login_register = findViewById(MResource.getIdentifier(instance, "id",
                "rl_login_register"));

        iv_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // The picker entries follow list order, so a picker position maps straight onto a list
        // index.
        Object[] selectors = mGameUserNameList.toArray(new Object[mGameUserNameList.size()]);
        picker.setSelection(0);
        picker.setSelector(selectors);
        picker.setListener(new NumberThreePickerView.OnValueChanged() {
            @Override
            public void onValueChanged(int posi, Object value) {
                // Stored as the picker reports it; loginSelectedAccount subtracts 1 before
                // indexing the list.
                LoginGameSeleAccActivity.this.posi = posi;
                Log.e(TAG, "onValueChanged() called with: posi = [" + LoginGameSeleAccActivity.this.posi + "], value = [" + value + "]");
            }
        });

    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        Bundle bundle = getIntent().getExtras();
        mGameUserNameList = bundle.getStringArrayList(GAMEUSERNAMELIST);
        mPhoneToken = bundle.getString("phoneToken");

    }

    @Override
    public void onClick(View v) {
        // IDs are looked up by name again here, just as initView resolved them.
        if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
            backFather();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
            // This dialog is closed either on success or in loginFail.
            DialogUtil.showDialog(this, "正在进行安全登录检查...");
            loginSelectedAccount();
        }
    }


    private void loginSelectedAccount() {
        // The request is skipped once the activity is finishing, for example after backFather has
        // already run.
        if (!instance.isFinishing()) {
            // Disabled so repeated taps cannot send parallel requests. It is not enabled again on
            // failure, because loginFail leaves the screen.
            btn_login.setEnabled(false);
            final String username = mGameUserNameList.get(posi - 1);
            NewLoginNet.callLoginWith_Phone_UserName_Token(username, mPhoneToken, new NewLoginCallBack() {
                @Override
                public void call(final NewLoginBean bean) {
                    //判空
                    if (bean == null) {
                        // A null response is handled as a failure with a generic message.
                        loginFail("未知错误", phone);
                        return;
                    }
                    // Any non-zero code is a failure, and the server's message is shown to the
                    // user.
                    if (bean.getCode() != 0) {
                        loginFail(bean.getMessage(), phone);
                    } else {
                        // Both status values are passed on to go_saveLoginSuccessData below.
                        int pop = bean.getData().getPopupStatus();
                        int closeStatus = bean.getData().getCloseStatus();
                        GameUserInfo gameInfo = new GameUserInfo();
                        gameInfo.gameUserid = bean.getData().getGameUserid();
                        gameInfo.gameUsername = bean.getData().getGameUsername();
                        YxfUserInfo yxfInfo = new YxfUserInfo();
                        yxfInfo.username = username;
                        yxfInfo.setToken(bean.getData().getToken());
                        yxfInfo.setCPToken(bean.getData().getCpToken());
                        // Publishes the new session through SDKAppService's static fields.
                        SDKAppService.gameUserInfo = gameInfo;
                        SDKAppService.yxfUserInfo = yxfInfo;
                        // Saved under the same buff or phone type that autoLogin reads from.
                        TokenKit.saveUserInfo(instance, username, phone, mPhoneToken, SDKAppService.buffLogin ? TokenKit.Type.buff : TokenKit.Type.phone);
                        if (SDKAppService.buffLogin) {
                            //缓存登陆状态上报
                            CollectData.getInstance().collect(instance, 1001, 10, "0");
                        }
                        GameSDKApi.go_saveLoginSuccessData(instance, pop, closeStatus);
                        // finish is called before the dialog is dismissed; the panel is then
                        // hidden in aVoidOperate.
                        finish();
                        DialogUtil.dismissDialog();
                        aVoidOperate();
                    }
                }
            });
        }
    }

    /**
     * 避免在异步后操作Activity依然存在
     */
    private void aVoidOperate() {
        rl_login_register.setVisibility(View.INVISIBLE);
    }

    private void loginFail(String msg, String phone) {
        if (SDKAppService.buffLogin) {
            //缓存登录失败状态上报
            CollectData.getInstance().collect(instance, 1001, 10, "6");
        }
        DialogUtil.dismissDialog();
        // The storage type here comes from the launch type string, not from buffLogin as in
        // saveUserInfo.
        TokenKit.clearUserInfo(this, "", phone, type.equals(TokenKit.Type.buff.name()) ? TokenKit.Type.buff : TokenKit.Type.phone);
        DialogUtil.showDialog(instance, false, msg);
        // Posting on the button runs the runnable on the UI thread after 2000 ms, giving the
        // message time to be seen before leaving.
        btn_login.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                backFather();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; backFather then opens the phone login
        // screen.
        super.onBackPressed();
        backFather();
    }

    private void backFather() {
        LogUtil.getInstance(TAG).d("回退页面：" + type);
        // Always reads the phone-type stored login, whatever the launch type.
        JSONObject userInfo = TokenKit.getLastLoginInfo(instance, TokenKit.Type.phone);
        String phone = userInfo.optString("phone");
        String token = userInfo.optString("token");
        // For the buff type, the phone screen opens empty when Util.canBuffLogin allows it;
        // otherwise it falls back to the phone type with the stored phone and token.
        if (type.equals(TokenKit.Type.buff.name())) {
            if (Util.canBuffLogin(this)) {
                LoginPhoneActivity.jump(this, "", "", type);
            } else {
                LoginPhoneActivity.jump(this, phone, token, TokenKit.Type.phone.name());
            }
        } else {
            LoginPhoneActivity.jump(this, phone, token, type);
        }
        // Clearing both flags stops the next autoLogin check from logging in again and makes later
        // saves use the phone type.
        SDKAppService.isAutomatic = false;
        SDKAppService.buffLogin = false;
        finish();
    }
}
