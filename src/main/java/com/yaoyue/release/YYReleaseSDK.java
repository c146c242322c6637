/*
 * Adapts the calls a game makes to GameSDKApi and reports the results through ICallback. sdkInit
 * must come first, because it stores the activity and callback that the offline handler reuses for
 * logout. Login installs a static listener on LoginPhoneActivity and starts the version check. The
 * role calls share submitRole with type codes 2, 3 and 4, and payment posts the order from a
 * background task. Exit builds its own confirm dialog, pause and resume hide and show the float
 * view, and the other lifecycle hooks do nothing.
 */
package com.yaoyue.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.dialog.ShowVoucherAnimDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel SDK's entry. Every call runs through GameSDKApi and answers on the given callback.
 */
public class YYReleaseSDK {
	private static YYReleaseSDK instance;
	private Activity activity;
	private ICallback callback;

	private YYReleaseSDK() {
	}

	/**
	 * Created on first use; this one instance holds the activity and callback from sdkInit.
	 */
	public static YYReleaseSDK getInstance() {
		if (instance == null) {
			instance = new YYReleaseSDK();
		}
		return instance;
	}

	/**
	 * Being put offline (another device logged in) runs the logout path with the kept callback.
	 */
	public void sdkInit(Activity activity, ICallback callback) {
		this.activity = activity;
		this.callback = callback;
		GameSDKApi.getInstance(activity).sdkInit(activity);
		// The handler reads the fields when it fires, so a later sdkInit swaps in its own activity
		// and callback; gameInfo is passed as null.
		GameSDKApi.sOnOfflineCallBack = new GameSDKApi.OnOfflineCallBack() {
			@Override
			public void Finish() {
				onSdkLogOut(YYReleaseSDK.this.activity, null, YYReleaseSDK.this.callback);
			}
		};
		// Success is reported as soon as GameSDKApi.sdkInit returns, without waiting for any
		// result from it.
		callback.initSuccess();
	}

	/**
	 * The version check runs first; it opens the login UI (or the download dialog).
	 */
	public void sdkLogin(Activity activity, final ICallback callback) {
		// The listener is static, so each sdkLogin replaces the previous one and only the latest
		// callback hears of a login.
		LoginPhoneActivity.loginListener = new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack lc) {
				UserInfoModel model = new UserInfoModel();
				// Maps the SDK token to sessionId and the user id to pid, and takes the game id
				// from SDKAppService.
				model.sessionId = lc.token;
				model.pid = lc.userId;
				model.appId = SDKAppService.gameid;
				callback.loginSuccess(model);
			}

			@Override
			public void loginError(LoginErrorMsg m) {
				// Type 2 marks a login error for ICallback.onError.
				callback.onError(2, m.message);
			}
		};
		new GetLatestVersionTask(activity, activity).execute();
	}

	public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
		// The game hears logoutSuccess right after LoginOut returns; gameInfo is not read.
		GameSDKApi.getInstance(activity).LoginOut(false);
		callback.logoutSuccess();
	}

	/**
	 * Type 2 is role creation; only success reaches the game, as createRoleSuccess.
	 */
	public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
		submitRole(activity, gameInfo, 2, new onRoleListener() {
			@Override
			public void onSuccess(RolecallBack result) {
				callback.createRoleSuccess();
			}

			@Override
			public void onError(RolecallBack result) {
			}
		});
	}

	/**
	 * Type 3 is entering the game; the message from a successful submission goes to
	 * setGameInfoSuccess.
	 */
	public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enter, final ICallback callback) {
		submitRole(activity, gameInfo, 3, new onRoleListener() {
			@Override
			public void onSuccess(RolecallBack result) {
				callback.setGameInfoSuccess(result.message);
			}

			@Override
			public void onError(RolecallBack result) {
			}
		});
	}

	/**
	 * Type 4 is a level change; its outcome is not passed on to the game.
	 */
	public void levelUpdate(Activity activity, GameInfo gameInfo) {
		submitRole(activity, gameInfo, 4, new onRoleListener() {
			@Override
			public void onSuccess(RolecallBack result) {
			}

			@Override
			public void onError(RolecallBack result) {
			}
		});
	}

	/**
	 * Copies the role into a RoleInfo: the zone name becomes the server name, VIP is sent empty
	 * and zoneId is left out. gameInfo must not be null here.
	 */
	private void submitRole(Activity activity, GameInfo gameInfo, int type, onRoleListener listener) {
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleName(gameInfo.getRoleName());
		roleInfo.setRoleLevel(gameInfo.getRoleLevel());
		roleInfo.setServerID(gameInfo.getServerId());
		roleInfo.setServerName(gameInfo.getZoneName());
		roleInfo.setRoleID(gameInfo.getRoleId());
		roleInfo.setRoleVIP("");
		GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, type, listener);
	}

	/**
	 * Role and server come from gameInfo, which is null until the game has submitted its role.
	 */
	public void doPay(final Activity activity, final GameInfo gameInfo, final GamePayInfo payInfo, final ICallback callback) {
		// The order is posted off the main thread, and onPostExecute answers the game back on the
		// main thread.
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				try {
					JSONObject object = new JSONObject();
					object.put("cpOrderId", payInfo.getCpOrderId());
					object.put("money", payInfo.getMoney());
					object.put("notifyUrl", payInfo.getNotifyUrl());
					object.put("sign", payInfo.getSign());
					object.put("productId", payInfo.getProductId());
					object.put("productName", payInfo.getProductName());
					object.put("productCount", payInfo.getProductCount());
					object.put("extInfo", payInfo.getExtInfo());
					// Without a submitted role, the order goes out with no roleId or serverId.
					if (gameInfo != null) {
						object.put("roleId", gameInfo.getRoleId());
						object.put("serverId", gameInfo.getServerId());
					}
					return GetDataImpl.getInstance(activity).postForResult("pay", object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error yields null, which the game sees as the network-failure tip.
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				// Only code 0 means paid. For example, code 1 with message "x" calls onError(3,
				// "x"), and a missing message falls back to Tip.NET_WORSE.
				if (result != null && result.code == 0) {
					callback.paySuccess(result.message);
				} else {
					callback.onError(3, result == null || result.message == null ? Tip.NET_WORSE : result.message);
				}
			}
		}.execute();
	}

	/**
	 * The exit dialog shows at once; the server's exit popup, if any, fills in its title and image.
	 */
	public void onSdkExit(final Activity activity, GameInfo gameInfo, final ICallback callback) {
		final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
		dialog.setContentView(MResource.getLayoutID(activity, "a_sdk_dialog_choose_exit"));
		final ImageView iv_img = (ImageView) dialog.findViewById(MResource.getIdentifier(activity, "id", "iv_img"));
		final TextView tv_content = (TextView) dialog.findViewById(MResource.getIdentifier(activity, "id", "tv_content"));
		Button btn_yes = (Button) dialog.findViewById(MResource.getIdentifier(activity, "id", "btn_yes"));
		Button btn_no = (Button) dialog.findViewById(MResource.getIdentifier(activity, "id", "btn_no"));
		// The dialog is filled in only when the exit-popup fetch calls back; until then it shows
		// whatever the layout holds.
		ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {
			@Override
			public void getUrl(final PushBean pushBean) {
				tv_content.setText(pushBean.popTitle);
				ShowVoucherAnimDialog.onNetAcition(iv_img, pushBean.icon, 0);
				iv_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FloatWebActivity.jump(activity, pushBean.linkUrl, FloatWebActivity.Settings.create().isCenter("false"), false);
					}
				});
			}
		});
		// Confirming dismisses the dialog and removes the float view before exitSuccess, which
		// leaves the actual exit to the game.
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				GameSDKApi.getInstance(activity).removeFloatView();
				callback.exitSuccess();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The float view is removed while the game is paused and shown again on resume.
	 */
	public void onSdkPause(Activity activity) {
		GameSDKApi.getInstance(activity).removeFloatView();
	}

	public void onSdkResume(Activity activity) {
		GameSDKApi.getInstance(activity).showFloatView();
	}

	/**
	 * These lifecycle hooks are accepted and ignored.
	 */
	public void onCreate(Activity activity) {}

	public void onSdkStart(Activity activity) {}

	public void onSdkStop(Activity activity) {}

	public void onRestart(Activity activity) {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onSdkDestory(Activity activity) {}
}
