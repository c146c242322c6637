/*
 * Bridges the SJSDK platform layer to the YYReleaseSDK channel SDK. initSDK stores the notify URL,
 * forwards activity lifecycle events, then starts channel init. One shared ICallback receives
 * every channel result and reports it back to SJSDK with numeric codes. submitExtendData builds
 * the gameInfo that logout, pay and exit pass along, so before the first submission those calls
 * pass null. Each call into the channel SDK is posted to the main thread.
 */
package com.sj.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YXFSDK {
	protected static final String TAG = "YXFSDK";
	private GameInfo gameInfo ;

	/**
	 * Notify URL read from the "YXFpaycallback" param; it is null until initSDK(Activity,
	 * SJSDKParams) runs, and pay sends it as is.
	 */
	private String paycallback;
	private YXFSDK() {
	};

	/**
	 * Set on login success; cleared on logout and on init or login errors.
	 */
	private boolean islogins = false;
	/**
	 * Toggles between 0 and 1 on each initSuccess delivery, see the callback below.
	 */
	private int initsucces = 0;
	private static YXFSDK instance;

	public static YXFSDK getInstance() {
		if (instance == null) {
			instance = new YXFSDK();
		}
		return instance;
	}

	private void parseSDKParams(SJSDKParams sdkParams) {
		this.paycallback = sdkParams.getString("YXFpaycallback");
	}
	/**
	 * Params are parsed before init starts, so paycallback is set by the time login or pay can
	 * run.
	 */
	public void initSDK(final Activity context, SJSDKParams sdkParams) {
		parseSDKParams(sdkParams);
		initSDK(context);
	}
	private void initSDK(final Activity context) {
		// Each lifecycle event is forwarded with the Activity captured here, not any later one.
		SJSDK.getInstance().setActivityCallback(
				new ActivityCallbackAdapter() {

					@Override
					public void onCreate(Bundle savedInstanceState) {
						YYReleaseSDK.getInstance().onCreate(context);	
					}

					@Override
					public void onPause() {
						YYReleaseSDK.getInstance().onSdkPause(context);					
					}

					@Override
					public void onStop() {
						YYReleaseSDK.getInstance().onSdkStop(context);
					}

					@Override
					public void onResume() {
						YYReleaseSDK.getInstance().onSdkResume(context);
					}

					@Override
					public void onStart() {
						YYReleaseSDK.getInstance().onSdkStart(context);
					}
					
					@Override
					public void onRestart() {
						YYReleaseSDK.getInstance().onRestart(context);
					}
					
					@Override
					public void onNewIntent(Intent intent) {
						YYReleaseSDK.getInstance().onNewIntent(intent);
					}

					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
					}

					@Override
					public void onDestroy() {
						YYReleaseSDK.getInstance().onSdkDestory(context);
					}
				});
		// The callback field is set during construction, so it is non-null when this runs; init
		// results arrive in initSuccess or onError type 1.
		SJSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YYReleaseSDK.getInstance().sdkInit(context, callback);
			}
		});
	}

	public void login(final Activity context) {
		Log.e("SJSDK", "login===============================================1");	
		SJSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YYReleaseSDK.getInstance().sdkLogin(context, callback);
			}
		});
	}
	/**
	 * Maps channel results to SJSDK codes: init 1 or 2, login 3 or 4, logout 10, pay 12 or 13.
	 */
	private ICallback callback = new ICallback() {
		@Override
		public void initSuccess() {
			// initSuccess may be delivered twice; only the first one is reported
			if(initsucces==1){
				// Deliveries alternate: calls 1, 3, 5 report and set the flag to 1; calls 2 and 4
				// only reset it to 0.
				initsucces=0;
			}else{
				SJSDK.getInstance().onInitResult(1,"yxfsdk init success");
				initsucces=1;
			}
		}

		@Override
		public void loginSuccess(UserInfoModel usermodel) {
			String sessionId = usermodel.sessionId;
			String platformId = usermodel.pid;
			String appId = usermodel.appId;
			// The login result is a JSON string of session, platform and app IDs, sent with code
			// 3.
			String entryData = encodeLoginResult(sessionId, platformId, appId);
			SJSDK.getInstance().onLoginResult(3, entryData);
			islogins = true;
		}

		@Override
		public void logoutSuccess() {
			islogins = false;
			SJSDK.getInstance().onLogout(10);
			// A new login starts right after logout with SJSDK's current context; this is how
			// switchLogin, which only logs out, leads to a fresh login.
			YXFSDK.this.login(SJSDK.getInstance().getContext());
		}

		@Override
		public void exitSuccess() {
			// Finishes the activity, then ends the whole process.
			SJSDK.getInstance().getContext().finish();
			System.exit(0);
		}

		@Override
		public void onError(int type, String message) {
			// Type 1 is init failure, 2 login failure, 3 pay failure; other types are ignored.
			switch (type) {
			case 1:
				islogins = false;
				SJSDK.getInstance().onInitResult(2,"yxfsdk init fail");
				break;
			case 2:
				islogins = false;
				SJSDK.getInstance().onLoginResult(4, message);
				break;

			case 3:
				Log.e(TAG, "支付失败 " + message);	
				SJSDK.getInstance().onPayResult(13,"yxfsdk PAY fail");
				break;
			default:
				break;
			}


		}

		@Override
		public void paySuccess(String result) {
			SJSDK.getInstance().onPayResult(12,"yxf pay success.");
		}

		@Override
		public void createRoleSuccess() {

		}

		@Override
		public void setGameInfoSuccess(String msg) {
			Log.e("sjsdk", "yxf enter game :"+msg);	
		}
	};

	/**
	 * With org.json, putting a null value removes that key, so a missing ID is left out of the
	 * JSON rather than written as null.
	 */
	private String encodeLoginResult(String sessionId, String platformId, String appId) {
		JSONObject object = new JSONObject();
		try {
			object.put("sessionId", sessionId);
			object.put("platformId", platformId);
			object.put("appId", appId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public void logout(final Activity context) {
		SJSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				YYReleaseSDK.getInstance().onSdkLogOut(context,gameInfo, callback);
			}
		});

	}

	public void pay(final Activity context, SJPayParams data) {
		Log.e("YXFSDK", "pay===============================================1");	
		String roleID = data.getRoleId();
		// Money is sent as a whole number string, price times 100; a price of 6 gives "600".
		String money = ((int) data.getPrice() * 100)+"" ;
		String serverID =data.getServerId();
		String productname =data.getProductName();
		String productdesc = data.getProductDesc();
		// The order ID is used both as extInfo and as the cp order ID.
		String payext = data.getOrderID();


		final GamePayInfo gamePayInfo = new GamePayInfo();
		gamePayInfo.setExtInfo(payext);
		gamePayInfo.setMoney(money);
		gamePayInfo.setCpOrderId(payext);
		gamePayInfo.setNotifyUrl(paycallback);
		gamePayInfo.setProductCount(1);
		gamePayInfo.setProductId(data.getProductId());
		gamePayInfo.setProductName(productname);

		String extension = data.getSj_extension();
		// The sign comes from "signRst" in the extension JSON; if the text is not JSON or lacks
		// that key, the exception is printed and payment goes ahead with no sign set.
		try {
			JSONObject jsonobject = new JSONObject(extension);
			String signRst = jsonobject.getString("signRst");
			gamePayInfo.setSign(signRst);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		SJSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "YYReleaseSDK.-----doPay===============================================1");	
				YYReleaseSDK.getInstance().doPay(context,gameInfo, gamePayInfo, callback);

			}
		});

	}

	public void submitExtendData(final Activity context, final SJUserExtraData extraData) {
		
		// One GameInfo is created once and reused; each submission overwrites its fields.
		if(gameInfo==null)
			gameInfo = new GameInfo();
		
		
		// TextUtils.isEmpty is true for null or "", so either case sends role ID "0".
		if(TextUtils.isEmpty(extraData.getRoleID())){
			gameInfo.setRoleId("0");
		}else{
			gameInfo.setRoleId(extraData.getRoleID());
		}
		gameInfo.setRoleLevel(extraData.getRoleLevel());
		gameInfo.setRoleName(extraData.getRoleName());
		gameInfo.setZoneId(extraData.getZoneID());
		gameInfo.setZoneName(extraData.getZoneName());
		gameInfo.setServerId(extraData.getServerID()+"");
		
		SJSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// data types 5 and 1 need no call to the channel SDK
				if (extraData.getDataType() == 5) {
				} else if (extraData.getDataType() == 3) {
					// Type 3 sets the current game info with the shared callback, whose
					// setGameInfoSuccess only logs.
					YYReleaseSDK.getInstance().setGameInfo(context, gameInfo,true,callback);
					Log.i("sjsdk", "yxf enter game");	
				} else if (extraData.getDataType() == 1) {
				} else if (extraData.getDataType() == 2) {
					// For type 2 the new role is reported first, then the same gameInfo is set as
					// current.
					YYReleaseSDK.getInstance().createRole(context,gameInfo,callback);
					YYReleaseSDK.getInstance().setGameInfo(context, gameInfo,true,callback);
				}else if(extraData.getDataType() == 4){
					// Level updates pass no callback, so no result comes back for them.
					YYReleaseSDK.getInstance().levelUpdate(context, gameInfo);
				}
					
				
			}
		});

	}

	public void exitSDK(final Activity context) {
		SJSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// On success exitSuccess finishes the activity and ends the process.
				YYReleaseSDK.getInstance().onSdkExit(context,gameInfo, callback);
			}
		});

	}



}
