/*
 * User adapter that starts YXFSDK init as soon as it is built, with the platform's SDK params,
 * then forwards login, logout, extra data and exit to the singleton along with the stored
 * Activity.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.SJUserAdapter;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Util;

public class YXFUser extends SJUserAdapter {

	private Activity context;
	private String[] supportedMethods = {"login","logout","submitExtraData","switchLogin","exit"};
	public YXFUser(Activity context) {
		this.context = context;
		YXFSDK.getInstance().initSDK(this.context,SJSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		YXFSDK.getInstance().login(this.context);
	}
	@Override
	public void logout() {
		YXFSDK.getInstance().logout(this.context);
	}
	
	@Override
	public void submitExtraData(SJUserExtraData data) {
		YXFSDK.getInstance().submitExtendData(this.context, data);
	}

	@Override
	public void exit() {
		YXFSDK.getInstance().exitSDK(this.context);
	}

	/**
	 * Only logs out; the logout callback in YXFSDK then starts the next login.
	 */
	@Override
	public void switchLogin() {
		YXFSDK.getInstance().logout(this.context);
	}
	/**
	 * A method counts as supported only if its name is in supportedMethods.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return Util.contain(supportedMethods,methodName);
	}
}
