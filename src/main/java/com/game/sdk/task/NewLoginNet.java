/*
 * Builds each login request as a JSON object from key and value pairs, posts it through
 * GetDataImpl on the thread pool, and hands the raw answer back through the private Answer
 * interface. phoneLogin and login parse that answer into the bean their callback expects.
 * getBuffPhone instead sorts the outcome into onFail with a message or onSuccess with the bean.
 * GetDataImpl gets whatever activity GameSDKApi holds when the worker runs.
 */
package com.game.sdk.task;

import android.os.Handler;
import android.os.Looper;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;

import org.json.JSONObject;

/**
 * The login requests. Each runs off the UI thread and answers on it, with null when the request
 * failed.
 */
public class NewLoginNet {
    /**
     * Bound to the main looper when the class loads, so answers reach the UI thread whichever
     * thread made the call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private interface Answer {
        void on(String answer);
    }

    private static void request(final String path, final JSONObject json, final Answer answer) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker, and the result is passed on unchanged, null included.
                final String result = GetDataImpl.getInstance(GameSDKApi.getAcontext()).post(path, json.toString());
                // Posting back lets callbacks touch views safely from their own code on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.on(result);
                    }
                });
            }
        });
    }

    private static void phoneLogin(String path, JSONObject json, final NewPhoneLoginCallBack callBack) {
        request(path, json, new Answer() {
            @Override
            public void on(String answer) {
                // A null answer skips parsing; a parse failure also gives null, so the callback
                // can't tell the two apart.
                callBack.call(answer == null ? null : NewPhoneLoginBean.parseJson(answer));
            }
        });
    }

    private static void login(String path, JSONObject json, final NewLoginCallBack callBack) {
        request(path, json, new Answer() {
            @Override
            public void on(String answer) {
                // Same rule as phoneLogin: null for no answer or bad JSON.
                callBack.call(answer == null ? null : NewLoginBean.parseJson(answer));
            }
        });
    }

    /**
     * Arguments alternate key and value, e.g. json("phone", "13812345678", "code", "1234") gives
     * {"phone":"13812345678","code":"1234"}. For JSONObject.put(String, Object) a null value
     * removes the key, so a null bufFlag is simply left out.
     */
    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            // An odd argument count or a non-String key ends here; the exception reaches the
            // caller before any request starts, since json runs in the public method.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** With buff true the code is empty and bufFlag, from the Buff exchange, vouches for the phone. */
    public static void callLoginWith_Phone_SMS(String phone, String code, NewPhoneLoginCallBack callBack, boolean buff, String bufFlag) {
        // buff goes in as a JSON boolean, not as a string.
        phoneLogin("login/phone/sms", json("phone", phone, "code", code, "buff", buff, "bufFlag", bufFlag), callBack);
    }

    public static void callLoginWith_Phone_Token(String phone, String token, NewPhoneLoginCallBack callBack) {
        phoneLogin("login/phone/token", json("phone", phone, "token", token), callBack);
    }

    public static void callLoginWith_Phone_UserName_Token(String username, String phoneToken, NewLoginCallBack callBack) {
        login("login/phone/username", json("username", username, "phoneToken", phoneToken), callBack);
    }

    public static void callLoginWith_UserName_PWD(String username, String password, NewLoginCallBack callBack) {
        login("login/username/pwd", json("username", username, "password", password), callBack);
    }

    public static void callLoginWith_UserName_Token(String username, String token, NewLoginCallBack callBack) {
        login("login/username/token", json("username", username, "token", token), callBack);
    }

    /** Exchanges what the Buff app returned for the phone it vouches for. */
    public static void getBuffPhone(String data, final IBaseCallBack<BuffPhoneRes> callBack) {
        // The Buff app's returned data is sent as the single field "data".
        request("buff/phone", json("data", data), new Answer() {
            @Override
            public void on(String answer) {
                // There are three outcomes. No answer or bad JSON gives Tip.NET_WORSE. A non-zero
                // code or no data object gives the server's message, e.g. {"code":0} with no data
                // fails with "". Anything else succeeds.
                BuffPhoneRes res = answer == null ? null : BuffPhoneRes.parseJson(answer);
                if (res == null) {
                    callBack.onFail(Tip.NET_WORSE);
                } else if (res.getCode() != 0 || res.getData() == null) {
                    callBack.onFail(res.getMessage());
                } else {
                    callBack.onSuccess(res);
                }
            }
        });
    }
}
