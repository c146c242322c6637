// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.sj.sdk.YXFPay;
import com.sj.sdk.YXFUser;

/**
 * Keeps one shared instance; init must precede login, logout, switchLogin, exit, submitExtraData
 * and pay, as it stores the activity, params and listener, copies each param into the app's
 * meta-data Bundle and creates the user and pay objects those calls forward to. Result callbacks
 * reach the listener tagged by kind; lifecycle calls reach the activity callback if one is set.
 */
public class SJSDK {

	/** Results the plug-in reports; kind is "init", "login", "logout" or "pay". */
	public interface Listener {
		void onResult(String kind, int code, String msg);
	}

	private static SJSDK instance;

	private Activity context;
	private SJSDKParams params;
	private Listener listener;
	private ActivityCallbackAdapter activityCallback;
	private YXFUser user;
	private YXFPay pay;

	private SJSDK() {
	}

	public static SJSDK getInstance() {
		if (instance == null) {
			instance = new SJSDK();
		}
		return instance;
	}

	/** Params are merged into the app's meta-data, as the aggregator merges channel params into the manifest. */
	public void init(Activity game, SJSDKParams params, Listener listener) {
		this.context = game;
		this.params = params;
		this.listener = listener;
		ApplicationInfo info = game.getApplicationInfo();
		if (info.metaData == null) {
			try {
				info.metaData = game.getPackageManager().getApplicationInfo(info.packageName, PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		for (String key : params.keys()) {
			info.metaData.putString(key, params.getString(key));
		}
		user = new YXFUser(game);
		pay = new YXFPay(game);
	}

	public Activity getContext() {
		return context;
	}

	public SJSDKParams getSDKParams() {
		return params;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void login() {
		user.login();
	}

	public void logout() {
		user.logout();
	}

	public void switchLogin() {
		user.switchLogin();
	}

	public void exit() {
		user.exit();
	}

	public void submitExtraData(SJUserExtraData data) {
		user.submitExtraData(data);
	}

	public void pay(SJPayParams data) {
		pay.pay(data);
	}

	public void onInitResult(int code, String msg) {
		deliver("init", code, msg);
	}

	public void onLoginResult(int code, String msg) {
		deliver("login", code, msg);
	}

	public void onLogout(int code) {
		deliver("logout", code, "");
	}

	public void onPayResult(int code, String msg) {
		deliver("pay", code, msg);
	}

	private void deliver(String kind, int code, String msg) {
		if (listener != null) {
			listener.onResult(kind, code, msg);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
