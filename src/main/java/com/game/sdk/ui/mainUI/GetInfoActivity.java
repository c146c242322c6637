/*
 * A test screen that gathers role fields from six text inputs into a RoleInfo and sends it through
 * GameSDKApi.getRoleInfo, with the number 1 to 5 chosen by which of five buttons was clicked. A
 * static TextView shows the submitted parameters, and the static setInfo methods let other code
 * append a result or message to that display. onCreate must run first because it binds every view,
 * including the static one that setInfo checks for null. RoleListener receives the outcome of each
 * submission and only logs it.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class GetInfoActivity extends Activity implements View.OnClickListener {
    private Button one, two, three, four, five;
    private Activity instance;
    private EditText role_name, level, service_id, service_name, vip, roleid;
    /**
     * Static so the static setInfo methods can reach it; it stays null until onCreate binds it,
     * which is why both setInfo methods return early on null.
     */
    private static TextView text;

    private static final String TAG = "-----GetInfoActivity-----";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        // The layout and every view ID are resolved by name at runtime through MResource rather
        // than through generated R fields.
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_getinfo"));
        // Kept as the Activity and Context passed to every later SDK call in onClick.
        instance = this;

        one = (Button) findViewById(MResource.getIdentifier(this, "id", "one"));

        two = (Button) findViewById(MResource.getIdentifier(instance, "id",
                "two"));

        three = (Button) findViewById(MResource.getIdentifier(instance, "id",
                "three"));

        four = (Button) findViewById(MResource.getIdentifier(instance, "id",
                "four"));

        five = (Button) findViewById(MResource.getIdentifier(instance, "id",
                "five"));

        role_name = (EditText) findViewById(MResource.getIdentifier(instance,
                "id", "role_name"));

        level = (EditText) findViewById(MResource.getIdentifier(instance, "id",
                "level"));

        service_id = (EditText) findViewById(MResource.getIdentifier(instance,
                "id", "service_id"));

        service_name = (EditText) findViewById(MResource.getIdentifier(
                instance, "id", "service_name"));
        vip = (EditText) findViewById(MResource.getIdentifier(instance, "id",
                "vip"));
        roleid = (EditText) findViewById(MResource.getIdentifier(instance, "id",
                "roleid"));

        text = (TextView) findViewById(MResource.getIdentifier(instance, "id",
                "info"));
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared first so the display holds only this click's parameters, and any later setInfo
        // output is appended to them.
        text.setText("");
        // Built afresh from the current field text on every click, whichever button was pressed;
        // an empty field gives an empty string, not null.
        RoleInfo mRoleInfo = new RoleInfo();
        mRoleInfo.setRoleName(role_name.getText().toString());
        mRoleInfo.setRoleVIP(vip.getText().toString());
        mRoleInfo.setRoleLevel(level.getText().toString());
        mRoleInfo.setServerID(service_id.getText().toString());
        mRoleInfo.setServerName(service_name.getText().toString());
        mRoleInfo.setRoleID(roleid.getText().toString());
        text.setText("传递参数 = \n" + mRoleInfo.toString());
        // Each button sends its own fixed number, so clicking the third button calls getRoleInfo
        // with 3; matching is done by comparing view IDs.
        if (one != null && one.getId() == v.getId()) {
            // A new RoleListener is created per submission, so the listener holds no state between
            // calls.
            GameSDKApi.getInstance(instance).getRoleInfo(instance, mRoleInfo, 1,
                    new RoleListener());
        }
        if (two != null && two.getId() == v.getId()) {
            GameSDKApi.getInstance(instance).getRoleInfo(instance, mRoleInfo, 2,
                    new RoleListener());
        }
        if (three != null && three.getId() == v.getId()) {
            GameSDKApi.getInstance(instance).getRoleInfo(instance, mRoleInfo, 3,
                    new RoleListener());
        }
        if (four != null && four.getId() == v.getId()) {
            GameSDKApi.getInstance(instance).getRoleInfo(instance, mRoleInfo, 4,
                    new RoleListener());
        }
        if (five != null && five.getId() == v.getId()) {
            GameSDKApi.getInstance(instance).getRoleInfo(instance, mRoleInfo, 5,
                    new RoleListener());
        }
    }

    /**
     * Appends the result below a label only when the display already has text; if it is empty,
     * text_str stays "" and the display is set blank, so the result is not shown.
     */
    public static void setInfo(RoleResult result) {
        if (text == null) {
            return;
        }
        String text_str = "";
        if (!TextUtils.isEmpty(text.getText().toString())) {
            text_str = text.getText().toString() + "\n返回结果 = \n"
                    + result.toString();
        }
        text.setText(text_str);
    }

    /**
     * Same rule as the RoleResult overload: a non-empty display gets a newline and the string
     * appended, and an empty display stays empty.
     */
    public static void setInfo(String string) {
        if (text == null) {
            return;
        }
        String text_str = "";
        if (!TextUtils.isEmpty(text.getText().toString())) {
            text_str = text.getText().toString() + "\n" + string;
        }
        text.setText(text_str);
    }

    /**
     * Non-static inner class. Its callbacks only log the RolecallBack and never write to the
     * display.
     */
    public class RoleListener implements onRoleListener {

        @Override
        public void onSuccess(RolecallBack rolecallBack) {
            LogUtil.getInstance(TAG).d("提交用户信息成功" + rolecallBack.toString());
        }

        @Override
        public void onError(RolecallBack rolecallBack) {
            LogUtil.getInstance(TAG).d("提交用户信息失败" + rolecallBack.toString());
        }

    }
}
