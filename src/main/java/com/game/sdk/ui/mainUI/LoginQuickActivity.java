/*
 * Runs the quick-registration screen. On creation it asks the server for a generated account and
 * puts it in the read-only account field. The user then types a password, or the field's hint is
 * used when nothing is typed, and both are sent as a quick registration. Text watchers enable the
 * login button only when both fields are longer than five characters, and they show a strength
 * label for the password. The shared operateFlag lets only one of the registration, phone-page or
 * last-login actions start, and only a failed registration clears it. On success the session goes
 * into SDKAppService and TokenKit, and LoginQuickResultActivity opens with the popup and close
 * flags.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LoginTopBar;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginQuickActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LoginQuickActivity.class.getSimpleName();
    private Activity instance;
    private EditText et_account, et_pwd;
    private TextView tv_protocol;
    private Button btn_login;
    private RelativeLayout mainLayout;
    private ImageView iv_del, mStrong_pro;
    private TextView mStrong;

    /**
     * Starts this screen from the given Context with no extras; everything it shows comes from its
     * own server request.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, LoginQuickActivity.class);
        context.startActivity(intent);
    }

    /**
     * 快速登陆页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(LoginQuickActivity.this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick"));
        instance = LoginQuickActivity.this;
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        initView();
        // initView must run first, because the task started by initData writes into et_account
        // when it finishes.
        initData();
    }

    private void initView() {
        // The returned array is used positionally: index 0 opens phone registration and index 1
        // returns to the last login method.
        View[] views = LoginTopBar.top_bar(instance, 3);
        //账号
        et_account = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_account"));
        // The account comes from the server, so the field is disabled, unfocusable and has no key
        // listener; users cannot type into it.
        et_account.setEnabled(false);
        et_account.setFocusable(false);
        et_account.setKeyListener(null);
        //密码强度
        mStrong_pro = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "yxf_pwd_strong_pro"));
        // The strength indicator stays hidden until the password watcher sees non-empty text.
        mStrong_pro.setVisibility(View.INVISIBLE);
        mStrong = (TextView) findViewById(MResource.getIdentifier(instance, "id", "yxf_pwd_strong"));
        mStrong.setVisibility(View.INVISIBLE);
        //密码
        et_pwd = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_pwd"));

        btn_login = (Button) findViewById(MResource.getIdentifier(instance, "id", "btn_login"));
        iv_del = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_del"));
        //协议
        mainLayout = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_login_register"));
        tv_protocol = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_protocol"));
        tv_protocol.setText(Html.fromHtml("<u>游戏fan平台用户服务协议</u>"));

        btn_login.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        listenEditext();

        views[0].setOnClickListener(new View.OnClickListener() {//去手机注册页面
            @Override
            public void onClick(View v) {
                // operateFlag is set before navigating and nothing here resets it, so later taps
                // on any guarded action are ignored while this activity lives.
                if (operateFlag) return;
                operateFlag = true;
                Util.jumpPhonePage(instance);
            }
        });
        views[1].setOnClickListener(new View.OnClickListener() {//返回上一次登录方式
            @Override
            public void onClick(View v) {
                if (operateFlag) return;
                operateFlag = true;
                //上次登陆的账号
                JSONObject lastLoginInfo = TokenKit.getLastLoginInfo(instance, TokenKit.Type.username);
                LoginPwdActivity.jump(instance, lastLoginInfo.optString("token"), lastLoginInfo.optString("username"));
                finish();
            }
        });
    }

    private void initData() {
        // Fetches the generated account off the UI thread; onPostExecute fills the account field.
        new QuickLoginAsyTask().execute();
    }

    private void listenEditext() {
        GameSDKApi.getInstance(instance).focusEt(et_pwd);
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon appears only while the account field is focused and non-empty,
                // and it hides whenever focus leaves.
                if (hasFocus) {
                    if (!"".equals(et_account.getText().toString().trim())) {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!"".equals(s.toString())) {
                    if (et_account.isFocused()) {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                    // The button needs both trimmed values to be at least 6 characters; for
                    // example, account "abcdef" with password "12345" leaves it disabled. The
                    // password watcher applies the same rule, so whichever field changes last
                    // decides.
                    if ("".equals(et_pwd.getText().toString().trim())
                            || et_pwd.getText().toString().trim().length() <= 5
                            || s.toString().trim().length() <= 5) {
                        btn_login.setEnabled(false);
                    } else {
                        btn_login.setEnabled(true);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString().trim())
                        || "".equals(et_account.getText().toString().trim())
                        || s.toString().trim().length() <= 5
                        || et_account.getText().toString().trim().length() <= 5) {
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setEnabled(true);
                }

                // Strength is judged on the trimmed text, so surrounding spaces neither count
                // toward length nor make it weak.
                String password = et_pwd.getText().toString().trim();
                if (password.length() > 0) {
                    mStrong.setVisibility(View.VISIBLE);
                    mStrong_pro.setVisibility(View.VISIBLE);
                    String strength = checkPasswordStrength(password);
                    mStrong.setText(strength);
                    // The three cases cover every label checkPasswordStrength can return.
                    switch (strength) {
                        case "强":
                            mStrong_pro.setBackgroundResource(MResource.getIdentifier(LoginQuickActivity.this, "drawable", "a_sdk_strong_green"));
                            int green = MResource.getColorInt(instance, "yxf_sdk_green");
                            mStrong.setTextColor(green);
                            break;
                        case "中":
                            int yel = MResource.getColorInt(instance, "yxf_sdk_bt_yel");
                            mStrong.setTextColor(yel);
                            mStrong_pro.setBackgroundResource(MResource.getIdentifier(LoginQuickActivity.this, "drawable", "a_sdk_strong_yellow"));
                            break;
                        case "弱":
                            int orng = MResource.getColorInt(instance, "yxf_sdk_orange");
                            mStrong_pro.setBackgroundResource(MResource.getIdentifier(LoginQuickActivity.this, "drawable", "a_sdk_strong_red"));
                            mStrong.setTextColor(orng);
                            break;
                    }

                } else {
                    mStrong.setVisibility(View.INVISIBLE);
                    mStrong_pro.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name through MResource at runtime, so they are compared
        // with v.getId() instead of R constants.
        if (v.getId() == MResource.getIdentifier(instance, "id", "iv_del")) {
            //清除账号密码
            et_account.setText("");
            et_pwd.setText("");
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
            //确定登录
            String account = et_account.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                DialogUtil.toast(LoginQuickActivity.this, Tip.USERNAME_EMPTY);
                et_account.requestFocus();
                return;
            }
            String pwd = et_pwd.getText().toString().trim();
            // With an empty password field the hint text is sent as the password, so registration
            // can go ahead without any typing.
            if (TextUtils.isEmpty(pwd)) {//为空时使用输入框提示中的密码
                pwd = et_pwd.getHint().toString().trim();
            }
            // The flag is checked after validation, so an empty-account toast does not lock the
            // screen.
            if (operateFlag) return;
            operateFlag = true;
            CollectData.getInstance().collect(instance, 1002, 4, null);
            // The button stays disabled and the dialog stays up until registerError re-enables the
            // button or success closes the screen.
            btn_login.setEnabled(false);
            DialogUtil.showDialog(instance, "正在注册中...");
            new UserLoginAccountAsyTask(account, pwd).execute();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "tv_protocol")) {
            //协议
            CollectData.getInstance().collect(instance, 1002, 3, null);
            // The protocol page opens only with a network connection; it is not guarded by
            // operateFlag.
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
                return;
            }
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("protocol");
            FloatWebActivity.jump(instance, "http://hybrid.sdk.example/#/potocol", settings, true);
        }
    }

    /**
     * Only letters and digits are allowed, with at least one lowercase, one uppercase and one
     * digit. "Abcdef1234" (10 characters) gives 强, "Abc123" (6) gives 中, and "abc123" (no
     * uppercase), "Abc_12345" (underscore) or anything over 16 characters gives 弱.
     */
    public static String checkPasswordStrength(String password) {
        // 检查密码强度并输出提示信息
        if (password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{10,16}$"))
            return "强";//密码由大写字母、小写字母、数字混合的 10-16 位密码
        else if (password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,16}$"))
            return "中";//密码由大写字母、小写字母、数字混合的 6-9 位密码
        else
            return "弱";//其余情况：长度不符、缺少大写字母/小写字母/数字中的任一种或含其他字符
    }

    /**
     * Any exception in the request leaves the result null, and onPostExecute reports a null result
     * as a network failure.
     */
    public class QuickLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject = GetDataImpl.addCommonParam(jsonObject);
                resultCode = GetDataImpl.getInstance(instance).quickAccountPwd(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                // initData starts this task without opening a dialog, and any exception from
                // dismissing is caught and logged.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
                return;
            }
            if (result.code == 0) {
                // Setting the text fires the account watcher, which keeps the button disabled
                // until a long enough password is entered.
                et_account.setText(result.username);
            } else {
                if (!DialogUtil.flag) {
                    DialogUtil.toast(instance, result.message);
                }
            }
        }
    }

    /**
     * 快速注册
     */
    public class UserLoginAccountAsyTask extends AsyncTask<Void, Void, NewLoginBean> {
        /**
         * Captured at click time, so later edits to the fields do not change what is sent.
         */
        private String account, pwd;

        public UserLoginAccountAsyTask(String account, String pwd) {
            this.account = account;
            this.pwd = pwd;
        }

        @Override
        protected NewLoginBean doInBackground(Void... params) {
            NewLoginBean newLoginBean = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", account);
                jsonObject.put("password", pwd);
                //取到 SDKAppService.preLoadBuffInfo 时一并上传渠道和用户 id
                if (Util.checkAndUpdateBuffInfo(instance)) {
                    jsonObject.put("fanChannel", SDKAppService.preLoadBuffInfo.getFanChannel());
                    jsonObject.put("buffAppUserId", SDKAppService.preLoadBuffInfo.getAppUserId());
                    SpUtil.saveBuffInfo(instance, SDKAppService.preLoadBuffInfo.getFanChannel(), SDKAppService.preLoadBuffInfo.getAppUserId());
                }
                // fastLogin and agentName are sent only when a preloaded token is present.
                if (Util.hasPreLoadBuffToken()) {
                    jsonObject.put("fastLogin", SDKAppService.preLoadBuffToken.getData().getFastLogin());
                    jsonObject.put("agentName", SDKAppService.preLoadBuffToken.getData().getAgentName());
                }
                newLoginBean = NewLoginBean.parseJson(GetDataImpl.getInstance(instance).quickLogin(jsonObject.toString()));
            } catch (JSONException e) {
                DialogUtil.dismissDialog();
                e.printStackTrace();
            }
            return newLoginBean;
        }

        @Override
        protected void onPostExecute(NewLoginBean newLoginBean) {
            super.onPostExecute(newLoginBean);
            DialogUtil.dismissDialog();
            if (null == newLoginBean) {
                registerError(Tip.NET_WORSE);
                return;
            }
            if (newLoginBean.getCode() == 0) {
                CollectData.getInstance().collect(instance, 1001, 1, account);
                Intent intent = new Intent(instance, LoginQuickResultActivity.class);
                int popupStatus = newLoginBean.getData().getPopupStatus();
                int closeStatus = newLoginBean.getData().getCloseStatus();
                GameUserInfo gUserInfo = new GameUserInfo();
                gUserInfo.gameUserid = newLoginBean.getData().getGameUserid();
                gUserInfo.gameUsername = newLoginBean.getData().getGameUsername();
                YxfUserInfo yInfo = new YxfUserInfo();
                yInfo.username = account;
                yInfo.setToken(newLoginBean.getData().getToken());
                yInfo.setCPToken(newLoginBean.getData().getCpToken());
                // The session lives in static SDKAppService fields, so it must be set before the
                // result screen and later SDK calls run.
                SDKAppService.gameUserInfo = gUserInfo;
                SDKAppService.yxfUserInfo = yInfo;
                // Stored under TokenKit.Type.username with an empty password string, keeping only
                // the account and token.
                TokenKit.saveUserInfo(instance, account, "", yInfo.getToken(), TokenKit.Type.username);
                intent.putExtra("popupStatus", popupStatus);
                intent.putExtra("closeStatus", closeStatus);
                intent.putExtra("acc", account);
                startActivity(intent);
                // After finish the form is hidden, so it is not seen again while the result screen
                // takes over.
                finish();
                aVoidOperate();
            } else {
                registerError(newLoginBean.getMessage());
            }
        }
    }

    /**
     * Clears operateFlag and re-enables the button so the user can retry after a failed or empty
     * response.
     */
    private void registerError(String msg) {
        operateFlag = false;
        btn_login.setEnabled(true);
        DialogUtil.toast(instance, msg);
    }

    /**
     * Shared by the registration button and both top-bar buttons; only registerError resets it.
     */
    private boolean operateFlag = false;

    // 注册成功后隐藏页面布局
    private void aVoidOperate() {
        mainLayout.setVisibility(View.INVISIBLE);
    }

}
