/*
 * Drives a phone-number login screen that shows one of two panels: a phone and SMS-code form, or a
 * one-tap "buff" panel whose login is done by an external app. onCreate reads the intent extras,
 * wires the views, picks a panel through setPageType, and may start a login at once when
 * SDKAppService.isAutomatic is set. Both panels report to mPhoneLoginCallBack, which either hands
 * off to an account chooser when the phone maps to several usernames or finishes the login with
 * the single username through callLoginWith_Phone_UserName_Token. Flags such as operateFlag,
 * SMSFlag and the static SDKAppService.buffLogin choose the path, and loginFail resets them.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.asyTask.SendVoiceVerifyCodeTask;
import com.game.sdk.ui.weight.MyMaxHeightListView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LoginTopBar;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own phone-panel clicks through onClick; the top bar and buff panel buttons use
 * anonymous listeners.
 */
public class LoginPhoneActivity extends Activity implements OnClickListener {

    public static final String TAG = "-----LoginPhoneActivity-----";

    /**
     * Extra keys that jump uses only for the buff type; every other type stores its values under
     * "phone" and "token".
     */
    private static final String INTENT_BUFF_PHONE = "buffPhone";
    private static final String INTENT_BUFF_TOKEN = "buffToken";

    /**
     * Request code for the external login activity; onActivityResult acts on no other request
     * code.
     */
    private static final int CODE_BUFF_LOGIN = 1;

    /**
     * Set to this activity in onCreate before any view lookup, so listeners and callbacks can use
     * it as their Context.
     */
    private Activity instance;

    private View mTv_show_bufflogin_tip;
    // 以下是手机相关控件
    private View rl_login_phone;
    private RelativeLayout rl_username;
    private EditText et_phone;
    private EditText et_vetify;
    private ImageView iv_userselect;
    private ImageView iv_del;
    private TextView tv_protocol;
    private View mRl_login_phone_nobuff; // 不是Buff登录的view
    // 以下是Buff相关控件
    private View mRl_login_phone_buff;  // 真Buff登录页面
    private TextView mTv_buff_phone_login;
    private Button mBtn_buff_dologin;
    private View mTv_other_logintyep;
    private Button bt_verify;
    private Button btn_login;
    private PopupWindow pw_select_user;
    private PwAdapter pw_adapter;
    /**
     * Saved phone accounts shown in the dropdown; accountList keeps each phone number from being
     * added more than once, even across repeated setPhonePageData calls.
     */
    private List<YxfUserInfo> userList = new ArrayList<YxfUserInfo>();
    private HashSet<String> accountList = new HashSet<String>(8);

    /**
     * Read from the "type" extra; initView compares it with the buff type name to choose the first
     * panel.
     */
    private String launchType;

    /**
     * The phone panel works on token and phone, the buff panel on buffToken and buffPhone;
     * provideData writes exactly one of these pairs.
     */
    private String token;
    private String phone;
    private CountDownTimer cdt;
    private String buffPhone;
    private String buffToken;
    /**
     * Static listener that loginSuccess and onBackPressed report to.
     */
    public static OnLoginListener loginListener;

    /**
     * Set when a login or page switch starts so repeated taps do nothing; only loginFail clears it
     * again.
     */
    private boolean operateFlag;
    /**
     * When true, buffDoLogin logs in with the stored buffToken instead of launching the external
     * app.
     */
    private boolean buffAutoLogin;
    /**
     * True while the 60 s countdown runs; showVerifyWithCheck keeps the code button disabled while
     * it is set.
     */
    private boolean counterStarted;
    /**
     * True means login sends the typed SMS code; false means it sends the saved token while the
     * code field only shows the "****" placeholder.
     */
    private boolean SMSFlag;
    /**
     * These two flags are set just before a setText made by the code, so the matching text watcher
     * skips that single change instead of treating it as user typing.
     */
    private boolean innerVerifyFlag;
    private boolean innerPhoneFlag;
    private SendVerifyListener sendVerifyListener;

    /**
     * Puts phone and token under the buff keys when type is the buff name, else under "phone" and
     * "token"; "type" is always added. For example type "phone" gives the extras phone, token and
     * type.
     */
    public static void jump(Context context, String phone, String token, String type) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (type.equals(TokenKit.Type.buff.name())) {
            intent.putExtra(INTENT_BUFF_TOKEN, token);
            intent.putExtra(INTENT_BUFF_PHONE, phone);
        } else {
            intent.putExtra("token", token);
            intent.putExtra("phone", phone);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Shared result handler for SMS, token and buff logins.
     */
    NewPhoneLoginCallBack mPhoneLoginCallBack = new NewPhoneLoginCallBack() {
        @Override
        public void call(NewPhoneLoginBean result) {
            // A null result counts as a failure; in buff mode an extra collection event is
            // reported before loginFail runs.
            if (result == null) {
                if (SDKAppService.buffLogin) {
                    CollectData.getInstance().collect(instance, 1001, 10, "6");
                }
                loginFail("未知错误");
                return;
            }
            if (result.getCode() != 0) {
                if (SDKAppService.buffLogin) {
                    CollectData.getInstance().collect(instance, 1001, 10, "6");
                }
                loginFail(result.getMessage());
            } else {
                // The phone and token type are taken from the buff flag, so the buff panel's
                // number is used even though this.phone may hold another value.
                String phone, type;
                if (SDKAppService.buffLogin) {
                    phone = buffPhone;
                    type = TokenKit.Type.buff.name();
                } else {
                    phone = LoginPhoneActivity.this.phone;
                    type = TokenKit.Type.phone.name();
                }

                NewPhoneLoginBean.NewPhoneLoginData data = result.getData();
                ArrayList<String> userNameList = data.getUsernames();
                String token = data.getPhoneToken();
                // With more than one username the phone token goes to the account chooser and this
                // screen closes; with exactly one, the login goes on here with that username.
                if (userNameList.size() > 1) {
                    DialogUtil.dismissDialog();
                    LoginGameSeleAccActivity.jump(instance, token, phone, userNameList, type);
                    finish();
                } else {
                    String username = userNameList.get(0);
                    callLoginWith_Phone_UserName_Token(phone, username, token);
                }
            }
        }
    };


    /**
     * Runs after a completed login: starts the popup and red-point tasks, uploads collected data,
     * then notifies loginListener and caches images, all using the SDK's stored context rather
     * than an activity.
     */
    public static void loginSuccess(LogincallBack callBack) {
        LoginPopupTask loginPopupTask = new LoginPopupTask(GameSDKApi.getAcontext());
        loginPopupTask.execute();

        //红点检测
        GetRedPointTask getRedPointTask = new GetRedPointTask();
        getRedPointTask.execute();

        //登录成功埋点上传
        CollectData.getInstance().upload(GameSDKApi.getAcontext());

        //登录成功回调
        loginListener.loginSuccess(callBack);
        GameSDKApi.cacheImg(GameSDKApi.getAcontext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is set before setContentView so the layout inflates in the final
        // orientation.
        GameSDKApi.setOrientation(this);

        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_phone"));

        instance = this;
        GameSDKApi app = GameSDKApi.getInstance(this);
        app.getWindow(instance, 20);

        // Intent data must be read before initView, since the panel choice uses launchType and the
        // buff values; autoLogin runs last because it hides rl_login_phone and clicks btn_login.
        initIntentData();
        initView();

        boolean flag = autoLogin();

        LogUtil.getInstance(TAG).business("自动登录：" + flag);
    }

    /**
     * Only copies the extras; the buff pair may be missing, and initView then falls back to
     * preloaded data.
     */
    public void initIntentData() {
        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        token = intent.getStringExtra("token");

        // 如果Intent不带上buffPhone、buffToken数据，需要进行兼容，下面有处理
        buffPhone = intent.getStringExtra(INTENT_BUFF_PHONE);
        buffToken = intent.getStringExtra(INTENT_BUFF_TOKEN);
        launchType = intent.getStringExtra("type");
        LogUtil.getInstance(TAG).business("启动页面类型：" + launchType);
    }

    /**
     * Wires the top bar (password and quick login tabs), both panels, and then selects the first
     * panel.
     */
    private void initView() {
        View[] top_view = LoginTopBar.top_bar(instance, 1);
        findView();

        View ll_loginpwd = top_view[1];
        ll_loginpwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guard against a second tap while a switch or login is already under way.
                if (operateFlag) return;
                operateFlag = true;
                pwdLogin();
            }
        });

        View ll_loginquick = top_view[2];
        ll_loginquick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateFlag) return;
                operateFlag = true;
                fastLogin();
            }
        });

        // 初始化UI控件数据
        initBuffView();
        initPhoneView();

        // 以下判断都是为了兼容不带intent的需求
        if (launchType.equals(TokenKit.Type.buff.name())) {
            if (TextUtils.isEmpty(buffPhone)) {
                if (Util.hasPreLoadBuffToken()) {
                    setPageType(true, SDKAppService.preLoadBuffToken.getData().getPhone(), buffToken);
                } else if (Util.hasPreLoadBuffInfo()) {
                    if (Util.needCompatibleBuffInfo()) {
                        DialogUtil.showDialog(this, SDKAppService.preLoadBuffToken.getMessage());
                        DialogUtil.delayDismiss(2000);
                        JSONObject info = TokenKit.getLastLoginInfo(this, TokenKit.Type.phone);
                        setPageType(false, info.optString("phone"), info.optString("token"));
                    } else {
                        setPageType(true, SDKAppService.preLoadBuffInfo.getPhone(), buffToken);
                    }
                } else {
                    LogUtil.getInstance(TAG).business("本地Buff文件异常");
                }
            } else {
                setPageType(true, buffPhone, buffToken);
            }
        } else {
            // Any other launch type opens the phone panel with the intent's phone and token.
            setPageType(false, phone, token);
        }
    }

    /**
     * Sets up click handlers, underlines the protocol text, builds the countdown and the text
     * watchers, and creates the verify listener once.
     */
    private void initPhoneView() {
        iv_userselect.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        bt_verify.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);

        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_protocol.getPaint().setAntiAlias(true);
        dealTimeCount();
        listenEditext();
        // clickSms sends an SMS code, clickVoice shows the voice-code dialog, taskVoice starts the
        // countdown, and yesVoice checks the number before requesting a voice code.
        if (sendVerifyListener == null) {
            sendVerifyListener = new SendVerifyListener() {
                @Override
                public void clickSms() {
                    sendSms();
                }

                @Override
                public void clickVoice() {
                    GameSDKApi.getInstance(instance).showVertifyVoiceDialog(sendVerifyListener, instance);
                }

                @Override
                public void taskVoice() {
                    counterStarted = true;
                    cdt.start();
                    bt_verify.setEnabled(false);
                }

                @Override
                public void yesVoice() {
                    // Reads the phone field, which the phone watcher and dropdown keep current,
                    // rather than the edit box text.
                    String userphone = phone.trim();
                    et_vetify.setText("");
                    SMSFlag = true;

                    if (TextUtils.isEmpty(userphone)) {
                        DialogUtil.toast(instance, Tip.PHONE_EMPTY);
                        et_phone.requestFocus();
                    } else if (Util.isPhoneRule(userphone) && userphone.length() == 11) {
                        CollectData.getInstance().collect(instance,
                                1001, 7, phone);
                        DialogUtil.showDialog(instance, Tip.SEND_CODE);
                        new SendVoiceVerifyCodeTask(instance, instance, userphone, sendVerifyListener).execute();
                    } else {
                        DialogUtil.toast(instance, Tip.PHONE_FALSE);
                        et_phone.requestFocus();
                    }
                }
            };
        }
        // Same fallback order as initView's buff branch, used when the user taps the tip to switch
        // to the buff panel.
        mTv_show_bufflogin_tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buffPhone)) {
                    if (Util.hasPreLoadBuffToken()) {
                        setPageType(true, SDKAppService.preLoadBuffToken.getData().getPhone(), buffToken);
                    } else if (Util.hasPreLoadBuffInfo()) {
                        if (Util.needCompatibleBuffInfo()) {
                            DialogUtil.showDialog(instance, SDKAppService.preLoadBuffToken.getMessage());
                            DialogUtil.delayDismiss(2000);
                            JSONObject info = TokenKit.getLastLoginInfo(instance, TokenKit.Type.phone);
                            setPageType(false, info.optString("phone"), info.optString("token"));
                        } else {
                            setPageType(true, SDKAppService.preLoadBuffInfo.getPhone(), buffToken);
                        }
                    }
                } else {
                    setPageType(true, buffPhone, buffToken);
                }
            }
        });
    }

    /**
     * The buff tip is shown only when Util.canBuffLogin allows it; INVISIBLE keeps its layout
     * space so the form does not shift.
     */
    private void setPhoneView() {
        if (Util.canBuffLogin(this)) {
            mTv_show_bufflogin_tip.setVisibility(View.VISIBLE);
        } else {
            mTv_show_bufflogin_tip.setVisibility(View.INVISIBLE);
        }
        mRl_login_phone_nobuff.setVisibility(View.VISIBLE);
        mRl_login_phone_buff.setVisibility(View.GONE);
    }

    private void initBuffView() {
        // Guarded by operateFlag so one tap starts at most one buff login.
        mBtn_buff_dologin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateFlag) return;
                operateFlag = true;

                buffDoLogin();
            }
        });
        // Leaves the buff panel for the phone panel, filled with the most recent phone login.
        mTv_other_logintyep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换页面为手机登录，默认使用最近一次登录的手机号即可
                JSONObject info = TokenKit.getLastLoginInfo(
                        instance, TokenKit.Type.phone);
                setPageType(false, info.optString("phone"), info.optString("token"));
            }
        });
    }

    private void setBuffView() {
        mTv_show_bufflogin_tip.setVisibility(View.VISIBLE);
        mRl_login_phone_nobuff.setVisibility(View.GONE);
        mRl_login_phone_buff.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the buff phone as returned by Util.SpiltPhone.
     */
    private void setBuffPageData(String phone) {
        mTv_buff_phone_login.setText(Util.SpiltPhone(phone));
    }

    private void provideData(boolean isBuff, String phone, String token) {
        if (isBuff) {
            this.buffPhone = phone;
            this.buffToken = token;
        } else {
            this.phone = phone;
            this.token = token;
        }
    }

    /**
     * Data is stored before the panel is filled, so later checks read the new phone and token.
     */
    private void setPageType(boolean isBuff, String phone, String token) {
        LogUtil.getInstance(TAG).business("页面切换为：" + (isBuff ? "Buff" : "手机号"));

        provideData(isBuff, phone, token);

        if (isBuff) {
            setBuffView();
            setBuffPageData(phone);
        } else {
            setPhoneView();
            setPhonePageData(phone, token);
        }
    }

    /**
     * Every view is found by resource name through MResource rather than compiled R ids.
     */
    void findView() {
        mTv_show_bufflogin_tip = findViewById(MResource.getIdentifier(instance, "id", "tv_show_bufflogin_tip"));

        mRl_login_phone_nobuff = findViewById(MResource.getIdentifier(instance, "id", "rl_login_phone_nobuff"));
        mRl_login_phone_buff = findViewById(MResource.getIdentifier(instance, "id", "rl_login_phone_buff"));
        mTv_buff_phone_login = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_buff_phone_login"));
        mBtn_buff_dologin = (Button) findViewById(MResource.getIdentifier(instance, "id", "btn_buff_dologin"));
        mTv_other_logintyep = findViewById(MResource.getIdentifier(instance, "id", "tv_other_logintyep"));

        et_phone = (EditText) this.findViewById(MResource.getIdentifier(this, "id", "et_phone"));
        et_vetify = (EditText) this.findViewById(MResource.getIdentifier(this, "id", "et_vetify"));
        iv_userselect = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_userselect"));
        iv_del = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_del"));
        bt_verify = (Button) findViewById(MResource.getIdentifier(instance, "id", "bt_vetify"));
        btn_login = (Button) findViewById(MResource.getIdentifier(this, "id", "btn_login"));
        rl_login_phone = findViewById(MResource.getIdentifier(this, "id", "rl_login_phone"));
        rl_username = (RelativeLayout) findViewById(MResource.getIdentifier(this, "id", "rl_username"));
        tv_protocol = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_protocol"));
    }

    /**
     * Any result other than RESULT_OK counts as a cancel. For CODE_BUFF_LOGIN, code 0 exchanges
     * the returned "data" for a phone and then does an SMS-style login with an empty code and the
     * buff flag; 1 is a cancel; 1001 shows the returned message; any other code falls through the
     * switch with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.getInstance(TAG).d(String.format("onActivityResult requestCode = %s, resultCode = %s", 
                requestCode,
                resultCode));

        if ((resultCode == Activity.RESULT_OK)) {
            if (requestCode == CODE_BUFF_LOGIN) {

                // A missing result intent cannot be read, so it is reported as a failure.
                if (data == null) {
                    loginFail("出现异常，请更换登录方式");
                    CollectData.getInstance().collect(this, 1001, 10, "3");
                    return;
                }

                int code = data.getIntExtra("code", -1);
                LogUtil.getInstance(TAG).d("onActivityResult code = " + code);
                String message = data.getStringExtra("message");

                switch (code) {

                    case 0:
                        // 获取登录数据
                        NewLoginNet.getBuffPhone(data.getStringExtra("data"), new IBaseCallBack<BuffPhoneRes>() {
                            @Override
                            public void onSuccess(BuffPhoneRes sBuffData) {
                                // The response is stored globally before the login call, and
                                // buffPhone is replaced by the number it contains.
                                SDKAppService.sBuffData = sBuffData;
                                buffPhone = sBuffData.getData().getPhone();
                                DialogUtil.showDialog(instance, "正在进行安全登录检查...");
                                NewLoginNet.callLoginWith_Phone_SMS(buffPhone, "", mPhoneLoginCallBack, true, sBuffData.getData().getBufFlag());
                            }

                            @Override
                            public void onFail(String msg) {
                                loginFail(msg);
                                CollectData.getInstance().collect(instance, 1001, 10, "6");
                            }
                        });

                        break;
                    case 1:
                        loginFail("登录取消");
                        CollectData.getInstance().collect(this, 1001, 10, "4");
                        break;
                    case 1001:
                        loginFail(message);
                        CollectData.getInstance().collect(this, 1001, 10, "5");
                        break;
                }
            }
        } else {
            loginFail("登录取消，请重试");
            CollectData.getInstance().collect(this, 1001, 10, "2");
        }
    }

    /**
     * Resets the screen after any failed login. In buff mode it clears the buff flag and token and
     * removes the stored buff entry; otherwise it removes the stored phone token and empties the
     * code field.
     */
    private void loginFail(String msg) {
        operateFlag = false;

        DialogUtil.dismissDialog();
        LogUtil.getInstance(TAG).business(msg);

        if (SDKAppService.buffLogin) {
            SDKAppService.buffLogin = false;

            buffToken = "";

            buttonEnable(mBtn_buff_dologin);

            TokenKit.clearUserInfo(this, "", buffPhone, TokenKit.Type.buff);
        } else {

            // 清除当前手机号的token
            TokenKit.clearUserInfo(this, "", phone, TokenKit.Type.phone);

            buttonEnable(btn_login);
            et_vetify.setText("");
            token = "";

            // Blanks the in-memory token of matching accounts, so picking that number again from
            // the dropdown needs an SMS code.
            for (YxfUserInfo userInfo : userList) {
                if (userInfo.mobile.equals(phone)) {
                    userInfo.setToken("");
                }
            }
        }

        // An automatic login hid the form and removed the dim; show the form again, restore 0.5
        // dim and stop treating the session as automatic.
        if (SDKAppService.isAutomatic) {
            buffAutoLogin = false;
            SDKAppService.isAutomatic = false;
            rl_login_phone.setVisibility(View.VISIBLE);
            getWindow().setDimAmount(0.5f);
        }
        // The failure message stays up for 2 s.
        DialogUtil.showDialog(this, msg);
        DialogUtil.delayDismiss(2000);
    }

    // Buff登录
    void buffDoLogin() {
        LogUtil.getInstance(TAG).business("开始Buff登录");

        // Set before any call so mPhoneLoginCallBack and loginFail take the buff branches.
        SDKAppService.buffLogin = true;

        buttonDisable(mBtn_buff_dologin);

        // Auto mode reuses the stored buff token. Otherwise the external app's login activity is
        // started for a result, with the game id as an int; if that app is not installed the
        // attempt fails at once.
        if (buffAutoLogin) {
            NewLoginNet.callLoginWith_Phone_Token(buffPhone, buffToken, mPhoneLoginCallBack);
        } else {
            if (Util.checkAppExist(instance, "com.anjiu.buff")) {
                ComponentName componentName = new ComponentName("com.anjiu.buff",
                        "com.anjiu.buff.mvp.ui.activity.SdkLoginActivity");
                Intent intent = new Intent();
                intent.putExtra("gameid", Integer.parseInt(SDKAppService.gameid));
                intent.setComponent(componentName);
                startActivityForResult(intent, CODE_BUFF_LOGIN);
            } else {
                CollectData.getInstance().collect(this, 1001, 10, "1");
                LogUtil.getInstance(TAG).business("登录失败，未安装Buff app");
                loginFail("登录失败，未安装Buff app");
            }
        }
    }

    // 快速登录
    void fastLogin() {
        // Reports the switch, opens the quick login screen and closes this one.
        CollectData.getInstance().collect(instance, 1002, 1, null);
        LoginQuickActivity.jump(instance);
        this.finish();
    }

    // 密码登录
    void pwdLogin() {
        // Opens the password screen with the last username login and closes this one.
        JSONObject json = TokenKit.getLastLoginInfo(instance, TokenKit.Type.username);
        LoginPwdActivity.jump(instance, json.optString("token"), json.optString("username"));
        this.finish();
    }

    /**
     * The setText calls fire the text watchers, which set SMSFlag to true and copy the text into
     * phone; SMSFlag is therefore set only after them. A non-empty token shows "****" in the code
     * field and sets SMSFlag false, so login will send the token.
     */
    private void setPhonePageData(String phone, String token) {
        et_phone.setText(phone);
        et_vetify.setText("");

        if (!TextUtils.isEmpty(phone)) {
            // Passes through setDataByInner so the watcher does not overwrite phone with the shown
            // text.
            setDataByInner(Util.SpiltPhone(phone), "phone");
        }

        if (TextUtils.isEmpty(token)) {
            SMSFlag = true;
        } else {
            setDataByInner("****", "code");
            SMSFlag = false;
        }

        //初始化登录列表数据
        JSONArray array = TokenKit.getUserInfo(instance);
        if (array.length() >= 1) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    String account = obj.optString("phone");
                    if (!account.isEmpty() &&
                            !obj.optString("type").equals(TokenKit.Type.buff.name())) {
                        if (accountList.add(account)) {
                            YxfUserInfo userInfo = new YxfUserInfo();
                            userInfo.mobile = account;
                            userInfo.date = obj.optLong("date");
                            userInfo.setToken(obj.optString("token"));
                            userList.add(userInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The dropdown arrow appears once at least one account is known.
            if (accountList.size() >= 1) {
                iv_userselect.setVisibility(View.VISIBLE);
            }

            // Newest first: dates 5 and 9 give the order 9, 5; equal dates keep their relative
            // order.
            Collections.sort(userList, new Comparator<YxfUserInfo>() {
                @Override
                public int compare(YxfUserInfo left, YxfUserInfo right) {
                    if (left.date > right.date) {
                        return -1;
                    } else if (left.date.equals(right.date)) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Runs only when SDKAppService.isAutomatic is set. A buff token wins over a phone token; the
     * form is hidden and the dim removed. The phone case clicks btn_login so the normal checks
     * run, and setPhonePageData has already set SMSFlag false for a saved token. With neither
     * token the automatic flag is cleared, so a later loginFail leaves the layout as it is.
     */
    private boolean autoLogin() {
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(buffToken)) {
            LogUtil.getInstance(TAG).business("Buff自动登录");
            rl_login_phone.setVisibility(View.INVISIBLE);
            buffAutoLogin = true;
            getWindow().setDimAmount(0.0f);

            buffDoLogin();
            return true;
        } else if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token)) {
            LogUtil.getInstance(TAG).business("手机号Token自动登录");
            rl_login_phone.setVisibility(View.GONE);
            getWindow().setDimAmount(0.0f);
            btn_login.performClick();
            return true;
        } else {
            SDKAppService.isAutomatic = false;
        }
        return false;
    }

    /**
     * The flag is set before setText so the watcher skips this change. Both buttons are then
     * checked against the stored phone, not the displayed text.
     */
    private void setDataByInner(String data, String type) {
        switch (type) {
            case "phone":
                innerPhoneFlag = true;
                et_phone.setText(data);
                break;
            case "code":
                innerVerifyFlag = true;
                et_vetify.setText(data);
                break;
        }
        showVerifyWithCheck(phone);
        showLoginWithCheck(phone);
    }

    private void dealTimeCount() {
        // 60000 ms counted in 1000 ms ticks; a tick with 45300 ms left shows "45s".
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                // When the count ends, the button is enabled with "重新发送" only for a valid
                // 11-character phone; otherwise it shows the default label and stays disabled.
                counterStarted = false;

                if (Util.isPhoneRule(phone) && phone.length() == 11) {
                    bt_verify.setText("重新发送");
                    bt_verify.setEnabled(true);
                } else {
                    bt_verify.setText("短信验证码");
                    bt_verify.setEnabled(false);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                bt_verify.setEnabled(false);
                bt_verify.setText((int) (millisUntilFinished / 1000) + "s");
            }
        };
    }

    /**
     * Focusing either field while a saved token is in use clears both fields; their text watchers
     * then set SMSFlag and blank phone, so placeholder text is never edited.
     */
    private void listenEditext() {
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!SMSFlag) {
                        SMSFlag = true;
                        et_vetify.setText("");
                        et_phone.setText("");
                    }

                    // The clear icon replaces the dropdown arrow while the focused phone field has
                    // text; losing focus shows the arrow again if any accounts exist.
                    if (!"".equals(et_phone.getText().toString().trim())) {
                        iv_del.setVisibility(View.VISIBLE);
                        iv_userselect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                    if (userList.size() > 0) {
                        iv_userselect.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        et_vetify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!SMSFlag) {
                        et_vetify.setText("");
                        et_phone.setText("");
                    }
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips one change made by setDataByInner; any user edit switches to SMS mode and
                // makes the typed text the phone to log in with.
                if (innerPhoneFlag) {
                    innerPhoneFlag = false;
                } else {
                    SMSFlag = true;
                    phone = s.toString();
                    showVerifyWithCheck(phone);
                    showLoginWithCheck(phone);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_vetify.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A user edit to the code switches to SMS mode and rechecks both buttons.
                if (innerVerifyFlag) {
                    innerVerifyFlag = false;
                } else {
                    SMSFlag = true;
                    showVerifyWithCheck(phone);
                    showLoginWithCheck(phone);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enabled only for a phone that passes Util.isPhoneRule while no countdown runs.
     */
    private void showVerifyWithCheck(String phone) {
        if (Util.isPhoneRule(phone) && !counterStarted) {
            bt_verify.setEnabled(true);
        } else {
            bt_verify.setEnabled(false);
        }
    }

    /**
     * Needs exactly 4 characters in the code field; the "****" placeholder also has 4, so a
     * saved-token account can log in at once.
     */
    private void showLoginWithCheck(String phone) {
        if (Util.isPhoneRule(phone) && et_vetify.getText().length() == 4) {
            buttonEnable(btn_login);
        } else {
            buttonDisable(btn_login);
        }
    }

    /**
     * Skipped in automatic mode, where the form is hidden.
     */
    private void checkAndShowDialog(Context context, String msg) {
        if (!SDKAppService.isAutomatic) {
            DialogUtil.showDialog(context, msg);
        }
    }

    /**
     * Hides the form after a successful login so it does not stay visible while the screen closes.
     */
    private void aVoidOperate() {
        rl_login_phone.setVisibility(View.GONE);
    }

    private void buttonEnable(Button btn) {
        btn.setEnabled(true);
    }

    private void buttonDisable(Button btn) {
        btn.setEnabled(false);
    }

    /**
     * Views are matched by looking up their resource id by name on each click.
     */
    @Override
    public void onClick(View v) {

        // The clear icon also drops the token, so the next login needs an SMS code.
        if (v.getId() == MResource.getIdentifier(instance, "id", "iv_del")) {
            et_phone.setText("");
            et_vetify.setText("");
            token = "";
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "iv_userselect")) {
            if (userList.size() > 0) {
                // The keyboard is hidden from both fields before the dropdown opens under the
                // phone field.
                InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_vetify.getWindowToken(), 0);
                rl_username.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_bg_in_edt_whi_yel"));
                userSelect();
            }
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "bt_vetify")) {
            // Requesting a code switches to SMS mode and clears any old code.
            SMSFlag = true;
            sendSms();
            et_vetify.setText("");
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
            // The checks run before the operateFlag guard, so error toasts still show while a
            // login is pending.
            if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(this, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
                return;
            } else if (!Util.isPhoneRule(phone) || phone.length() != 11) {
                DialogUtil.toast(this, Tip.PHONE_FALSE);
                et_phone.requestFocus();
                return;
            }

            // In token mode the code field holds only the placeholder, so its checks are skipped.
            if (SMSFlag) {
                String verify = et_vetify.getText().toString().trim();
                if (TextUtils.isEmpty(verify)) {
                    DialogUtil.toast(this, Tip.SEND_CODE_EMPTY);
                    et_vetify.requestFocus();
                    return;
                }

                if (verify.length() != 4) {
                    DialogUtil.toast(this, Tip.SEND_CODE_LESS);
                    et_vetify.requestFocus();
                    return;
                }
            }

            // Sets the busy flag, shows progress, disables the button and reports the attempt;
            // then the SMS code or the saved token is sent.
            if (operateFlag) return;
            operateFlag = true;
            checkAndShowDialog(instance, "正在进行安全登录检查...");

            buttonDisable(btn_login);
            CollectData.getInstance().collect(instance, 1001, 3, phone);
            if (SMSFlag) {
                NewLoginNet.callLoginWith_Phone_SMS(phone, et_vetify.getText().toString(), mPhoneLoginCallBack, false, "");
            } else {
                NewLoginNet.callLoginWith_Phone_Token(phone, token, mPhoneLoginCallBack);
            }
        } else if (v.getId() == MResource.getIdentifier(this, "id", "tv_protocol")) {
            CollectData.getInstance().collect(instance, 1001, 6, phone);
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
            } else if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(instance, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
            } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
                GameSDKApi.getInstance(instance).showVertifyVoiceDialog(sendVerifyListener, instance);
            } else {
                DialogUtil.toast(instance, Tip.PHONE_FALSE);
                et_phone.requestFocus();
            }
        }
    }

    /**
     * Exchanges a username and phone token for a game session. On success the game and user info
     * are stored in SDKAppService, the login is saved under the buff or phone type, and the popup
     * and close statuses go to go_saveLoginSuccessData before the screen closes.
     */
    void callLoginWith_Phone_UserName_Token(final String mobile, final String userName, final String phoneToken) {
        NewLoginNet.callLoginWith_Phone_UserName_Token(userName, phoneToken, new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean result) {
                if (result == null) {
                    loginFail("未知错误");
                    return;
                }
                if (result.getCode() != 0) {
                    loginFail(result.getMessage());
                } else {
                    int indulge = result.getData().getPopupStatus();
                    int close = result.getData().getCloseStatus();
                    GameUserInfo gameUserInfo = new GameUserInfo();
                    gameUserInfo.gameUserid = result.getData().getGameUserid();
                    gameUserInfo.gameUsername = result.getData().getGameUsername();

                    YxfUserInfo yxfUserInfo = new YxfUserInfo();
                    yxfUserInfo.username = userName;
                    yxfUserInfo.setToken(result.getData().getToken());
                    yxfUserInfo.setCPToken(result.getData().getCpToken());

                    SDKAppService.gameUserInfo = gameUserInfo;
                    SDKAppService.yxfUserInfo = yxfUserInfo;

                    // The phone token is saved here, which later launches read back from TokenKit
                    // as the token for automatic login.
                    TokenKit.saveUserInfo(instance, userName, mobile, phoneToken,
                            SDKAppService.buffLogin ? TokenKit.Type.buff : TokenKit.Type.phone);

                    if (SDKAppService.buffLogin) {
                        CollectData.getInstance().collect(instance, 1001, 10, "0");
                    }

                    GameSDKApi.go_saveLoginSuccessData(instance, indulge, close);
                    finish();
                    DialogUtil.dismissDialog();
                    aVoidOperate();
                }
            }
        });
    }

    /**
     * The adapter and popup are made on the first open only; the popup width is the phone field's
     * width at that moment, and later opens just refresh the list.
     */
    private void userSelect() {
        if (null == pw_adapter) {
            pw_adapter = new PwAdapter();
        }
        int width = et_phone.getWidth();
        if (null == pw_select_user) {
            View view = LayoutInflater.from(instance).inflate(MResource.getLayoutID(instance, "a_sdk_edit_list"), null);
            MyMaxHeightListView listView = (MyMaxHeightListView) view.findViewById(MResource.getIdentifier(instance, "id", "lv_pw"));
            listView.setListViewHeight(DimensionUtil.dip2px(instance, 120));
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setAdapter(pw_adapter);

            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                    // Picking an account switches to token mode with its phone and token, shows
                    // the number through setDataByInner and puts "****" in the code field.
                    pw_select_user.dismiss();
                    String account = userList.get(position).mobile;
                    et_phone.clearFocus();
                    et_vetify.clearFocus();

                    SMSFlag = false;
                    phone = account;
                    token = userList.get(position).getToken();

                    setDataByInner(Util.SpiltPhone(account), "phone");
                    setDataByInner("****", "code");

                    // If the account has no token, the placeholder is cleared again; the code
                    // watcher then sets SMSFlag back to true.
                    if (token.isEmpty()) {
                        et_vetify.setText("");
                    }
                }
            });
            // A focusable popup with a transparent background; on dismiss the arrow and field
            // background return to their normal images.
            pw_select_user = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT, true);
            pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pw_select_user.setContentView(view);
            pw_select_user.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    iv_userselect.setImageResource(MResource.getIdentifier(instance, "drawable", "a_sdk_down_arrow"));
                    rl_username.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_bt_in_edt_whi"));
                }
            });
        } else {
            pw_adapter.notifyDataSetChanged();
        }
        // Drops down 6 px higher than the bottom edge of the phone field.
        pw_select_user.showAsDropDown(et_phone, 0, -6);
        iv_userselect.setImageResource(MResource.getIdentifier(instance, "drawable", "a_sdk_down_up"));
    }

    /**
     * Lists userList in the dropdown and deletes entries from it.
     */
    private class PwAdapter extends BaseAdapter {

        private ImageView iv_delete;

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(instance).inflate(MResource.getLayoutID(instance, "a_sdk_edit_list_item"), null);
            }

            TextView tv_username = (TextView) convertView.findViewById(MResource.getIdentifier(instance, "id", "tv_username"));
            iv_delete = (ImageView) convertView.findViewById(MResource.getIdentifier(instance, "id", "ib_delete"));

            // Deleting the number shown in the phone field also clears both fields. The entry is
            // removed from userList only, and an empty list hides the arrow and closes the popup.
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean equals = et_phone.getText().toString().trim().equals(userList.get(position).mobile);
                    if (equals) {
                        et_phone.setText("");
                        et_vetify.setText("");
                    }
                    //删除数据并刷新adapter
                    userList.remove(position);
                    if (pw_adapter != null) {
                        pw_adapter.notifyDataSetChanged();
                    }
                    if (userList.size() <= 0) {
                        iv_userselect.setVisibility(View.INVISIBLE);
                        pw_select_user.dismiss();
                    }
                }
            });

            // Hides the middle digits: "12345678901" shows as "123****8901".
            tv_username.setText(userList.get(position).mobile.substring(0, 3) + "****" + userList.get(position).mobile.substring(7));

            return convertView;
        }
    }

    /**
     * Requests an SMS code off the main thread by sending {"mobile": number} through getMobileSms.
     */
    private class sendcodeAsyTask extends AsyncTask<Void, Void, ResultCode> {

        String usertelephone;

        public sendcodeAsyTask(String usertelephone) {
            this.usertelephone = usertelephone;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode result = null;

            try {
                JSONObject reqJson = new JSONObject();
                reqJson.put("mobile", usertelephone);
                result = GetDataImpl.getInstance(instance).getMobileSms(reqJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);

            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
            } else {
                // The server message is shown only when DialogUtil.flag is false.
                if (!DialogUtil.flag) {
                    DialogUtil.toast(instance, result.message);
                }
                //验证码发送成功后 开始计时
                if (result.code == 0) {
                    cdt.start();
                    counterStarted = true;
                    bt_verify.setEnabled(false);
                }
            }
        }
    }

    /**
     * Checks that the phone is set, passes Util.isPhoneRule and has 11 characters before showing
     * progress and starting the request.
     */
    private void sendSms() {
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.toast(instance, Tip.PHONE_EMPTY);
            et_phone.requestFocus();
        } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
            DialogUtil.showDialog(instance, Tip.SEND_CODE);
            CollectData.getInstance().collect(instance, 1001, 5, phone);
            new sendcodeAsyTask(phone).execute();
        } else {
            DialogUtil.toast(instance, Tip.PHONE_FALSE);
            et_phone.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the button after the screen is
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
            counterStarted = false;
        }
    }

    //点击返回
    @Override
    public void onBackPressed() {
        // Reports error code 1 to loginListener before the screen closes.
        super.onBackPressed();
        LoginErrorMsg loginErrorMsg = new LoginErrorMsg(1, "点击了返回键");
        loginListener.loginError(loginErrorMsg);
        finish();
    }
}
