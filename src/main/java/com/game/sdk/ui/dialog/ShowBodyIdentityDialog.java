/*
 * Collects a real name and an ID card number, submits them off the UI thread, and finishes the SDK
 * login once the dialog closes or the server accepts them. onCreate inflates the layout, resolves
 * views by resource name, and wires text watchers that switch the submit button between enabled
 * and disabled looks. A click validates the input, shows a progress dialog and runs
 * submitIdentity, whose onPostExecute hides the progress and reads the result code.
 * SDKAppService.closeStatus decides whether the close icon and cancelling are available. Closing,
 * cancelling and a success code all end in loginSucc, so login is reported in every one of those
 * cases.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBodyIdentityDialog extends Dialog {

    private static final String TAG = "-----ShowBodyIdentityDialog-----";

    /**
     * Host activity used for inflation, resources, toasts and SDK calls; when it is null, onCreate
     * returns before any content is set.
     */
    Activity mAcontext;

    ImageView iv_finish;
    EditText username_edt, identity_edt;
    Button btn_login;

    public ShowBodyIdentityDialog(int themeResId, Activity context) {
        super(context, themeResId);
        this.mAcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAcontext == null) {
            LogUtil.getInstance(TAG).d("身份认证-----ShowBodyIdentityDialog========= ");
            return;
        }
        View customView = LayoutInflater.from(mAcontext).inflate(
                MResource.getLayoutID(mAcontext, "a_sdk_dialog_identity"),
                null);
        setContentView(customView);
        GameSDKApi.getInstance(mAcontext).getDialogWindow(this, 20);
        iv_finish = findViewById(MResource.getIdentifier(mAcontext, "id", "iv_finish"));
        username_edt = findViewById(MResource.getIdentifier(mAcontext, "id", "username_edt"));
        identity_edt = findViewById(MResource.getIdentifier(mAcontext, "id", "identity_edt"));
        btn_login = findViewById(MResource.getIdentifier(mAcontext, "id", "btn_login"));
        // 资源 id 查找失败时，从布局中按类型兜底
        List<View> viewList = getAllChildViews(customView);
        // getAllChildViews lists views in depth-first pre-order, so the first Button and first
        // ImageView found are kept, and later matches are ignored because the null checks then
        // fail. The EditText fields get no such fallback.
        for (View view : viewList) {
            if (view instanceof Button) {
                Button button = (Button) view;
                if (btn_login == null) {
                    btn_login = button;
                    Log.e("ShowBodyIdentityDialog", "btn_login is null");
                }
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (iv_finish == null) {
                    iv_finish = imageView;
                    Log.e("ShowBodyIdentityDialog", "iv_finish is null");
                }
            }
        }
        // Runs only after the lookups above, because the watchers read both edit fields and
        // restyle btn_login.
        listenEditext();
        // Cancelling by back key or outside touch goes through loginSucc, so login is still
        // reported without verification.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginSucc();
            }
        });
        if (iv_finish != null) {
            // A closeStatus of 0 hides the close icon, and any other value shows it; the same
            // value also sets cancelability below.
            if (SDKAppService.closeStatus == 0) {
                iv_finish.setVisibility(View.GONE);
            } else {
                iv_finish.setVisibility(View.VISIBLE);
            }

            iv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginSucc();
                }
            });
        }
        if (btn_login != null) {
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String username = username_edt.getText().toString().trim();
                    final String identity = identity_edt.getText().toString().trim();
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(identity)) {
                        ToastUtils.showToast(mAcontext, "姓名和身份证号码不能为空");
                        return;
                    }
                    // Requires at least 18 characters after trimming, matching the watchers' rule;
                    // a 17-character entry gets the length toast and nothing is sent.
                    if (identity.length() < 18) {
                        ToastUtils.showToast(mAcontext, "身份证长度不正确");
                        return;
                    }
                    // This progress dialog stays up until submitIdentity.onPostExecute dismisses
                    // it, whatever the result.
                    DialogUtil.showDialog(mAcontext, "正在认证，请稍候...");
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            // The pooled thread only starts the task; the request itself runs in
                            // submitIdentity.doInBackground.
                            new submitIdentity(username, identity).execute();
                        }
                    });
                }
            });
        }

        // With 0, the back key and outside touches do nothing, so the user can leave only through
        // a successful submit. Otherwise both cancel, which again calls loginSucc.
        if (SDKAppService.closeStatus == 0) {
            setCancelable(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loginSucc();
                }
            });
        }
    }

    /**
     * Reports login success to GameSDKApi with mode 1 and the shared login callback, then
     * dismisses. It is reached from the close icon, from cancelling, and from a success code.
     */
    public void loginSucc() {
        GameSDKApi.getInstance(mAcontext).LoginSuccess(mAcontext,
                1, SDKAppService.logincallBack);
        this.dismiss();
    }

    /**
     * Both watchers apply one rule: enable the button only when both fields are non-empty and the
     * trimmed ID is longer than 17 characters. For example, 17 ID characters disable it and 18
     * enable it. Until the first edit, the button keeps its state from the layout.
     */
    private void listenEditext() {
        username_edt.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if ("".equals(s.toString())
                        || "".equals(identity_edt.getText().toString().trim())
                        || (identity_edt.getText().toString().trim().length() <= 17)) {
                    loginDisable();
                } else {
                    loginEnable();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        });

        identity_edt.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if ("".equals(s.toString()) || "".equals(username_edt.getText().toString()) || s.toString().trim().length() <= 17) {
                    loginDisable();
                } else {
                    loginEnable();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Enabled look: red shape background with the gray title text colour. Does nothing when
     * btn_login was never found.
     */
    private void loginEnable() {
        if (btn_login != null) {
            btn_login.setEnabled(true);

            btn_login
                    .setBackgroundResource(MResource.getIdentifier(mAcontext, "drawable", "a_sdk_lin_shape_red"));
            int textColor = MResource.getColorInt(mAcontext, "yxf_sdk_gray_title");
            btn_login.setTextColor(textColor);
        }
    }

    /**
     * Disabled look: gray background with white text, mirroring loginEnable.
     */
    private void loginDisable() {
        if (btn_login != null) {
            btn_login.setEnabled(false);
            btn_login
                    .setBackgroundResource(MResource.getIdentifier(mAcontext, "drawable", "a_sdk_bt_in_gray"));
            int textColor = MResource.getColorInt(mAcontext, "yxf_sdk_white");
            btn_login.setTextColor(textColor);
        }
    }

    /**
     * Recursive pre-order walk that excludes the root view and returns an empty list for a
     * non-group view. A root holding group A, which holds B, followed by C yields [A, B, C].
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * Sends the name and ID to the server in the background, then handles the reply on the UI
     * thread.
     */
    private class submitIdentity extends AsyncTask<Void, Void, ResultCode> {
        String username, identity;

        private submitIdentity(String username, String identity) {
            this.username = username;
            this.identity = identity;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode code = null;
            // Request body keys: cardNo carries the ID number and realName carries the name.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("cardNo", identity);
                jsonObject.put("realName", username);
                LogUtil.getInstance(TAG).d("jsonObject=" + jsonObject);
                // May return null; a JSONException also leaves code null, which onPostExecute
                // treats as no reply.
                code = GetDataImpl.getInstance(mAcontext).submitIdentity(
                        jsonObject.toString());
                if (code != null) {
                    LogUtil.getInstance(TAG).d("身份认证-----code = " + code.code);
                    LogUtil.getInstance(TAG).d("身份认证-----msg = " + code.message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                // Wrapped so that a failure while hiding the progress dialog does not skip
                // handling the result.
                DialogUtil.dismissDialog();
            } catch (Exception e1) {

                e1.printStackTrace();
            }
            // With no reply there is no toast, and the dialog stays open so the user can submit
            // again.
            if (result == null) {
                return;
            } else {
                // Only code 0 counts as success; any other code shows the server's message and
                // keeps the dialog open.
                if (result.code == 0) {
                    ToastUtils.showToast(mAcontext, Tip.IDENTITY_SUCC);
                    loginSucc();
                } else {
                    ToastUtils.showToast(mAcontext, result.message);
                }
            }
        }
    }
}
