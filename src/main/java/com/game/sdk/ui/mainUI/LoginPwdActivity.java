/*
 * Runs the SDK's username-and-password login screen, which can also log in with a token saved for
 * an account. `jump` starts it with an optional username and token. `initData` prefills the form,
 * loads saved accounts newest first, and may log in on its own with no user input. Three flags
 * shared by the text watchers, focus listeners and click handlers decide whether the password box
 * holds a real password or a masked placeholder, and so whether the password or the token request
 * is sent. `mLoginCallBack` either saves the session and finishes, or `loginFail` resets the form
 * for another attempt.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.weight.MyMaxHeightListView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LoginTopBar;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "-----用户名登陆Activity-----";
	private EditText et_account, et_pwd;
	private ImageView iv_del, iv_userselect;
	private RelativeLayout rl_username;
	private View rl_login_pwd;
	/**
	 * The activity itself, kept so that inner listeners can pass it as a Context.
	 */
	private Activity instance;
	private Button btn_login, bt_forget;
	private PwAdapter pw_adapter;
	private PopupWindow pw_select_user;
	/**
	 * Saved accounts for the drop-down, sorted newest first by `initData`; `PwAdapter` maps list
	 * positions directly to indexes here.
	 */
	private List<YxfUserInfo> userList = new ArrayList<YxfUserInfo>();
	private String passwd, username, token;
	/**
	 * `innerFlag` makes the password watcher ignore the one change caused by `setDataByInner`.
	 * `passwdFlag` false means the password box shows the placeholder and login uses `token`; any
	 * real edit sets it true, switching to password login. `operateFlag` blocks repeated
	 * navigation or login taps and is reset only by `loginFail`.
	 */
	private boolean innerFlag, operateFlag, passwdFlag;

	/**
	 * Either extra may be null or empty; `initData` treats an empty username as a fresh form and
	 * an empty token as "password required".
	 */
	public static void jump(Context context, String token, String username) {
		Intent intent = new Intent(context, LoginPwdActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("username", username);
		context.startActivity(intent);
	}

	/**
	 * `initView` must run before `initData`, because `initData` writes into the views and may
	 * click the login button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDKApi.setOrientation(LoginPwdActivity.this);
		setContentView(MResource.getLayoutID(LoginPwdActivity.this,
				"a_sdk_activity_login_pwd"));
		instance = this;
		GameSDKApi.getInstance(LoginPwdActivity.this).getWindow(instance, 20);

		initView();
		initData();
	}

	/**
	 * Resolves view ids by name through `MResource` rather than `R` constants, so layout ids must
	 * keep these names.
	 */
	private void initView() {
		View[] tops = LoginTopBar.top_bar(instance, 2);

		rl_login_pwd = findViewById(MResource.getIdentifier(instance, "id",
				"rl_login_pwd"));
		et_account = (EditText) findViewById(MResource.getIdentifier(instance,
				"id", "et_account"));
		et_pwd = (EditText) findViewById(MResource.getIdentifier(
				LoginPwdActivity.this, "id", "et_pwd"));
		iv_userselect = (ImageView) findViewById(MResource.getIdentifier(
				instance, "id", "iv_userselect"));
		iv_del = (ImageView) findViewById(MResource.getIdentifier(instance,
				"id", "iv_del"));
		bt_forget = (Button) findViewById(MResource.getIdentifier(
				LoginPwdActivity.this, "id", "bt_forget"));

		btn_login = (Button) findViewById(MResource.getIdentifier(instance,
				"id", "btn_login"));
		rl_username = (RelativeLayout) findViewById(MResource.getIdentifier(
				instance, "id", "rl_username"));

		iv_userselect.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		bt_forget.setOnClickListener(this);

		btn_login.setOnClickListener(this);
		// Each top-bar handler sets `operateFlag` before leaving the screen, so a second tap
		// during the transition does nothing.
		tops[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operateFlag)
					return;
				operateFlag = true;

				Util.jumpPhonePage(instance);
			}
		});
		tops[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operateFlag)
					return;
				operateFlag = true;

				// 关闭登陆界面
				CollectData.getInstance().collect(instance, 1002, 1, null);
				LoginQuickActivity.jump(instance);
				LoginPwdActivity.this.finish();
			}
		});
		listenEditext();
	}

	/**
	 * An empty username returns early, so no saved accounts are loaded and the drop-down list
	 * stays empty.
	 */
	private void initData() {
		username = getIntent().getStringExtra("username");
		token = getIntent().getStringExtra("token");
		
		if (TextUtils.isEmpty(username)) {
			passwdFlag = true;
			return;
		} else {
			et_account.setText(username);
			// Shows a placeholder instead of a password. `innerFlag` makes the watcher skip this
			// change, so `passwdFlag` stays false and token login stays selected.
			setDataByInner("******", "passwd");
			if (TextUtils.isEmpty(token)) {
				// With no token, the placeholder is cleared again. This change reaches the
				// watcher, which also sets `passwdFlag` and disables the button.
				et_pwd.setText("");
				passwdFlag = true;
			}
		}
		JSONArray array = TokenKit.getUserInfo(instance);
		if (array.length() >= 1) {
			iv_userselect.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				// Entries with an empty username are skipped, and a malformed entry is logged and
				// skipped without stopping the loop.
				if (!json.optString("username").isEmpty()) {
					YxfUserInfo info = new YxfUserInfo();
					info.username = json.optString("username");
					info.date = json.optLong("date");
					info.setToken(json.optString("token"));
					userList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sorts by `date` in descending order, so for dates 300, 100 and 200 the list becomes 300,
		// 200, 100. `equals` shows that `date` is a boxed value.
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

		// 自动登录
		if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token)) {
			// Here `passwdFlag` is false and a token exists, so the simulated click takes the
			// token path while the form stays hidden.
			rl_login_pwd.setVisibility(View.GONE);
			// 取消黑色背景
			getWindow().setDimAmount(0.0f);
			btn_login.performClick();
		}
	}

	/**
	 * Only the `"passwd"` flag is handled; any other flag value leaves every field unchanged.
	 */
	private void setDataByInner(String content, String flag) {
		switch (flag) {
		case "passwd":
			innerFlag = true;
			et_pwd.setText(content);
			break;
		}
	}

	private void listenEditext() {
		et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean focused) {
				if (focused) {
					// Giving focus to either field while the placeholder shows clears it. That
					// clear goes through the password watcher, so the user must then type a real
					// password.
					if (!passwdFlag) {
						et_pwd.setText("");
					}
					if (!"".equals(et_account.getText().toString().trim())) {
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
		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean focused) {
				if (focused) {
					if (!passwdFlag){
						et_pwd.setText("");
					}
				}
			}
		});

		et_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only when both trimmed values are longer than five
				// characters. For example, account "player1" with password "abc12" stays disabled,
				// and adding one more password character enables it.
				if (!"".equals(s.toString())) {
					if (!"".equals(et_pwd.getText().toString().trim())
							&& et_pwd.getText().toString().trim().length() > 5
							&& s.toString().trim().length() > 5) {
						loginEnable();
					} else {
						loginDisable();
					}
				} else {
					loginDisable();
				}
				username = et_account.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// In token mode the placeholder stands for the password, so this re-enables the
				// button even after `onTextChanged` disabled it for a short account name.
				if (!passwdFlag) {
					LoginPwdActivity.this.loginEnable();
				}
			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (innerFlag) {
					innerFlag = false;
					return;
				}
				// Any change that did not come from `setDataByInner`, including a clear done in
				// code, switches to password login.
				passwdFlag = true;
				if (!"".equals(s.toString().trim())
						&& !"".equals(et_account.getText().toString().trim())
						&& s.toString().trim().length() > 5
						&& et_account.getText().toString().trim().length() > 5) {
					loginEnable();
				} else {
					loginDisable();
				}
				// Stored untrimmed, so spaces the user types are sent as part of the password.
				passwd = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!passwdFlag) {
					LoginPwdActivity.this.loginEnable();
				}
			}
		});
	}

	private void loginEnable() {
		btn_login.setEnabled(true);
	}

	private void loginDisable() {
		btn_login.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == MResource.getIdentifier(instance, "id", "iv_del")) {
			// Clearing the password box runs its watcher, so after this the screen is in password
			// mode with no token.
			et_account.setText("");
			et_pwd.setText("");
			token = "";
		} else if (view.getId() == MResource.getIdentifier(instance, "id",
				"iv_userselect")) {// 显示用户列表

			// Does nothing when no saved accounts were loaded. The keyboard is hidden from both
			// fields first so it does not cover the drop-down.
			if (userList.size() > 0) {
				InputMethodManager imm = (InputMethodManager) instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_account.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(et_pwd.getWindowToken(), 0);
				rl_username.setBackgroundResource(MResource.getIdentifier(
						instance, "drawable", "a_sdk_bg_in_edt_whi_yel"));
				userSelect();
			}
		} else if (view.getId() == MResource.getIdentifier(instance, "id",
				"bt_forget")) {// 找回密码
			CollectData.getInstance().collect(instance, 1003, 1, null);
			
			if (!NetworkImpl.isNetWorkConneted(instance)) {
				DialogUtil.toast(LoginPwdActivity.this, Tip.NET_WORSE);
				return;
			}

			if (operateFlag)
				return;
			operateFlag = true;

			startActivity(new Intent(instance, ForgetChoseActivity.class));
			LoginPwdActivity.this.finish();
		} else if (view.getId() == MResource.getIdentifier(instance, "id",
				"btn_login")) {// 登录
			CollectData.getInstance().collect(instance, 1001,
					1, username);
			// On an automatic attempt the form is hidden and no dialog is shown. It is made
			// visible again so that the user is not left with an invisible screen.
			if (!NetworkImpl.isNetWorkConneted(instance)) {
				DialogUtil.toast(LoginPwdActivity.this, Tip.NET_WORSE);
				// An automatic login gives the hidden form back, as loginFail does.
				if (SDKAppService.isAutomatic) {
					SDKAppService.isAutomatic = false;
					rl_login_pwd.setVisibility(View.VISIBLE);
					getWindow().setDimAmount(0.5f);
				}
				return;
			}

			if (TextUtils.isEmpty(username)) {
				DialogUtil.toast(LoginPwdActivity.this, Tip.USERNAME_EMPTY);
				et_account.requestFocus();
				return;
			}
			// The password is checked only in password mode; in token mode the placeholder is
			// never sent.
			if (passwdFlag && TextUtils.isEmpty(passwd)) {
				DialogUtil.toast(LoginPwdActivity.this, Tip.PASSWORD_EMPTY);
				et_pwd.requestFocus();
				return;
			}

			// Placed after validation, so a failed check still allows another tap. Once set, only
			// `loginFail` clears it; after success the activity finishes.
			if (operateFlag)
				return;
			operateFlag = true;

			// Automatic login shows no progress dialog, which matches the hidden form.
			if (!SDKAppService.isAutomatic) {
				DialogUtil.showDialog(instance, "正在进行安全登录检查...");
			}
			
			loginDisable();
			
			if(passwdFlag){
				NewLoginNet.callLoginWith_UserName_PWD(username, passwd,
						mLoginCallBack);
			}else{
				NewLoginNet.callLoginWith_UserName_Token(username, token,
						mLoginCallBack);
			}

		}
	}

	NewLoginCallBack mLoginCallBack = new NewLoginCallBack() {

		@Override
		public void call(NewLoginBean newBean) {
			// A null result and a non-zero code both go to `loginFail`; the server message is
			// shown only for a non-zero code.
			if (newBean == null) {
				loginFail("未知错误");
				return;
			}
			if (newBean.getCode() != 0) {
				loginFail(newBean.getMessage());
			} else {
				int popupStatus = newBean.getData().getPopupStatus();
				int closeStatus = newBean.getData().getCloseStatus();
				GameUserInfo gameUserInfo = new GameUserInfo();
				gameUserInfo.gameUserid = newBean.getData().getGameUserid();
				gameUserInfo.gameUsername = newBean.getData()
						.getGameUsername();
				YxfUserInfo yxf_userInfo = new YxfUserInfo();
				yxf_userInfo.username = username;
				yxf_userInfo.setToken(newBean.getData().getToken());
				yxf_userInfo.setCPToken(newBean.getData().getCpToken());
				// The session is published in static fields on `SDKAppService` for other SDK code.
				// The username is the one typed or selected here, not one returned by the server.
				SDKAppService.gameUserInfo = gameUserInfo;
				SDKAppService.yxfUserInfo = yxf_userInfo;

				// Only the new token is saved for this username; the password argument is an empty
				// string.
				TokenKit.saveUserInfo(instance, username, "", yxf_userInfo.getToken(),
						TokenKit.Type.username);
				GameSDKApi.go_saveLoginSuccessData(instance, popupStatus, closeStatus);

				LoginPwdActivity.this.finish();
				DialogUtil.dismissDialog();
				aVoidOperate();
			}
		}
	};

	/**
	 * Clearing the password box runs its watcher, which sets `passwdFlag` and disables the button
	 * again despite `loginEnable` above. The next attempt therefore needs a typed password.
	 */
	private void loginFail(String desc) {
		operateFlag = false;
		DialogUtil.dismissDialog();
		loginEnable();
		if (SDKAppService.isAutomatic) {
			SDKAppService.isAutomatic = false;
			rl_login_pwd.setVisibility(View.VISIBLE);
			// 恢复黑色背景
			getWindow().setDimAmount(0.5f);
		} 
		
		et_pwd.setText("");
		token = "";
		// Removes the token from the in-memory entries for this username and from stored data, so
		// the drop-down cannot offer the rejected token again.
		for (YxfUserInfo info : userList) {
			if (info.username.equals(username)) {
				info.setToken("");
			}
		}
		TokenKit.clearUserInfo(LoginPwdActivity.this, username, "",
				TokenKit.Type.username);
		DialogUtil.showDialog(instance, false, desc);
		// The failure message closes itself after 2000 ms.
		DialogUtil.delayDismiss(2000);
	}

	/**
	 * Hides the form after success, so nothing stays visible while the window closes.
	 */
	private void aVoidOperate() {
		rl_login_pwd.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reports the back press as a login error with code 1 through the listener held statically by
	 * `LoginPhoneActivity`, then finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LoginErrorMsg m = new LoginErrorMsg(1, "点击了返回键");
		LoginPhoneActivity.loginListener.loginError(m);
		LoginPwdActivity.this.finish();
	}

	// 用户名下拉选择框
	private void userSelect() {
		if (pw_adapter == null) {
			pw_adapter = new PwAdapter();
		}
		// The popup takes this width only when it is first created; later calls reuse the same
		// popup and only refresh the adapter.
		int w = et_account.getWidth();
		if (pw_select_user == null) {
			View contentView = LayoutInflater
					.from(instance)
					.inflate(
							MResource.getLayoutID(instance, "a_sdk_edit_list"),
							null);
			MyMaxHeightListView lv = (MyMaxHeightListView) contentView
					.findViewById(MResource.getIdentifier(instance, "id",
							"lv_pw"));
			// Limits the list height to 120dp, so a long account list scrolls inside the
			// drop-down.
			lv.setListViewHeight(DimensionUtil.dip2px(instance, 120));
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.setAdapter(pw_adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					pw_select_user.dismiss();
					String name = userList.get(pos).username;
					et_account.setText(name);
					et_pwd.clearFocus();
					et_account.clearFocus();
					token = userList.get(pos).getToken();
					// Selecting an account switches to token mode with the placeholder. If that
					// account has no saved token, the following clear switches back to password
					// mode.
					passwdFlag = false;
					setDataByInner("******", "passwd");
					if (token.isEmpty()){
						et_pwd.setText("");
					}
				}
			});
			pw_select_user = new PopupWindow(contentView, w,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw_select_user.setContentView(contentView);
			// On dismiss, the arrow icon and field background are restored. They were changed when
			// the list opened.
			pw_select_user.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					iv_userselect.setImageResource(MResource.getIdentifier(
							instance, "drawable", "a_sdk_down_arrow"));
					rl_username.setBackgroundResource(MResource.getIdentifier(
							instance, "drawable", "a_sdk_bt_in_edt_whi"));
				}
			});
		} else {
			pw_adapter.notifyDataSetChanged();
		}
		// Drops the popup just below the account field, raised by 6 pixels.
		pw_select_user.showAsDropDown(et_account, 0, -6);

		iv_userselect.setImageResource(MResource.getIdentifier(instance,
				"drawable", "a_sdk_down_up"));
	}

	/**
	 * Lists usernames from `userList` and lets each row delete its account.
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(instance).inflate(
						MResource.getLayoutID(instance, "a_sdk_edit_list_item"),
						null);
			}
			TextView tv_user = (TextView) view.findViewById(MResource
					.getIdentifier(instance, "id", "tv_username"));
			// Rebound on every `getView` call, so the field refers only to the most recently bound
			// row's delete icon.
			iv_delete = (ImageView) view.findViewById(MResource.getIdentifier(
					instance, "id", "ib_delete"));
			// The listener captures `pos`, which is valid because deleting an entry always calls
			// `notifyDataSetChanged` and the rows are rebound.
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_account
							.getText()
							.toString()
							.trim()
							.equals(userList.get(pos).username)) {
						et_account.setText("");
						et_pwd.setText("");
					}
					// Removes the entry from the in-memory list only; this handler does not change
					// the stored account data.
					userList.remove(pos);
					if (pw_adapter != null) {
						pw_adapter.notifyDataSetChanged();
					}
					// When the last entry is removed, the selector icon is hidden and the popup is
					// closed, since `onClick` would not reopen it anyway.
					if (userList.size() <= 0) {
						iv_userselect.setVisibility(View.INVISIBLE);
						pw_select_user.dismiss();
					}
				}
			});
			tv_user.setText(userList.get(pos).username);
			return view;
		}
	}
}
