package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

/**
 * Results of the channel SDK calls. onError types: 1 init, 2 login, 3 pay.
 */
public interface ICallback {
	void initSuccess();

	void loginSuccess(UserInfoModel usermodel);

	void logoutSuccess();

	void exitSuccess();

	void onError(int type, String message);

	void paySuccess(String result);

	void createRoleSuccess();

	void setGameInfoSuccess(String msg);
}
