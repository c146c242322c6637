/*
 * Shows the newly registered account and waits for the user to confirm, with the back key
 * swallowed so the screen can only close through the button or the bind-phone link. Both paths end
 * in onClick, which passes the popupStatus and closeStatus from the intent to
 * GameSDKApi.go_saveLoginSuccessData and finishes. The static isQuick flag is set on each
 * creation, and clickBinding is set only when the link is tapped.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.MResource;

public class LoginQuickResultActivity extends Activity implements View.OnClickListener {
    private Activity instance;
    private TextView yxf_regis_succ_text, tv_pwd_email_name_value;
    private Button btn_login;
    private String acc = "";
    private int popupStatus, closeStatus;
    /**
     * Static flags that other code can read; this class only sets them to true and never resets
     * them.
     */
    public static boolean clickBinding, isQuick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(LoginQuickResultActivity.this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick_result"));
        instance = LoginQuickResultActivity.this;
        isQuick = true;
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        initView();
        initData();
    }

    private void initView() {
        final int orange = MResource.getColorInt(instance, "yxf_sdk_orange");
        yxf_regis_succ_text = (TextView) findViewById(MResource.getIdentifier(instance, "id", "yxf_regis_succ_text"));
        yxf_regis_succ_text.setLongClickable(false);
        // Returning true consumes long presses, so the text view's default long-press handling
        // never runs on this linked text.
        yxf_regis_succ_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        yxf_regis_succ_text.setText("该账号可用于登录所有应用游戏fan账号系统的游戏，为了您的账号安全请尽快");
        SpannableString span = new SpannableString("绑定手机");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {// 给widget设置setHighlightColor(Color.TRANSPARENT) ,否则背景会变色
                // clickBinding is set before the button click runs, so it is already true when
                // go_saveLoginSuccessData is called.
                clickBinding = true;
                btn_login.performClick();
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(orange);
                ds.setUnderlineText(true);// 下划线
            }
        }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yxf_regis_succ_text.append(span);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        yxf_regis_succ_text.setMovementMethod(LinkMovementMethod.getInstance());
        yxf_regis_succ_text.setHighlightColor(getResources().getColor(android.R.color.transparent));//防止点击后的背景颜色改变

        tv_pwd_email_name_value = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_pwd_email_name_value"));
        btn_login = (Button) findViewById(MResource.getIdentifier(instance, "id", "btn_login"));

        btn_login.setOnClickListener(this);
    }

    private void initData() {
        acc = getIntent().getStringExtra("acc");
        // Missing extras default to popupStatus 0 and closeStatus 1.
        popupStatus = getIntent().getIntExtra("popupStatus", 0);//先查是否弹窗
        closeStatus = getIntent().getIntExtra("closeStatus", 1);//再查是否关闭
        tv_pwd_email_name_value.setText(acc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
            GameSDKApi.go_saveLoginSuccessData(instance, popupStatus, closeStatus);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK here blocks the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
