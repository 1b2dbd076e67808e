/*
 * Login screen that supports account/password login and WeChat login through ShareSDK. Text
 * watchers and clicks feed updateLoginButtonState and onClickEvent. For WeChat,
 * authorizeWithPlatform either reuses a stored authorization or asks the platform for user info.
 * SDK callbacks are relayed as numbered UIHandler messages to handleMessage, and message 2
 * triggers loginWithOpenId. The register and forgot-password screens are started for result. A
 * successful registration also closes this screen with RESULT_OK.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.login.api.LoginApi;
import com.velvora.login.api.ThirdPartyLoginApi;
import com.velvora.login.helper.LoginHelper;
import com.velvora.login.util.LoginSuccessHandler;
import com.velvora.login.widget.LinearLayoutView;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Implements Handler.Callback so UIHandler can hand messages back to handleMessage, and
 * PlatformActionListener to receive the ShareSDK authorization results.
 */
public class LoginActivity extends CoreFragmentActivity implements
		Handler.Callback, PlatformActionListener {

	private EditText accountInput;

	private EditText passwordInput;

	private Button loginButton;	
	
	private Button findPasswordButton;	
	
	private TextView wechatLoginButton;
	
	private TextView registerText;
	
	private LinearLayoutView keyboardLayout;
	
	private ImageView backButton;
	
	ImageView extraIcon;
		
	private LoginApi loginPresenter;
	
	private ThirdPartyLoginApi wechatPresenter;
	
	LoginHelper helper;
	
	/**
	 * Same object as this activity, assigned in onCreate. Toasts, network checks and event
	 * tracking use it.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The SDK is initialised before any platform object can be created from a click, and is
		// stopped again in onDestroy.
		ShareSDK.initSDK(this);
		loginPresenter = new LoginApi(this);
		wechatPresenter = new ThirdPartyLoginApi(this);
		helper = new LoginHelper(this);
		context = this;
		// Runs after the presenters exist, because the listeners it installs can lead to calls on
		// them.
		initViews();
	}
	
	@Override
	public void onDestroy(){		
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking start, paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("page_login"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_login");
	}
	
	private void initViews(){
		
		backButton = (ImageView) findViewById(R.id.main_back);
		
		accountInput = (EditText) findViewById(R.id.main_login_username_input);
		passwordInput = (EditText) findViewById(R.id.main_password_input);
		loginButton = (Button) findViewById(R.id.main_login_submit);
		findPasswordButton = (Button) findViewById(R.id.main_login_find_password);
		wechatLoginButton = (TextView) findViewById(R.id.main_login_wechat);
		registerText = (TextView) findViewById(R.id.main_register);
		extraIcon = (ImageView) findViewById(R.id.main_logo);
		keyboardLayout = (LinearLayoutView) findViewById(R.id.main_root);
		
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		wechatLoginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
		
		wechatLoginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		keyboardLayout
		.setKeyBordStateListener(new LoginKeyboardListener(this));
		
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		
	}
	
	/**
	 * Login is enabled only when both fields are non-empty and the password has at least 6
	 * characters. Otherwise the text is drawn at alpha 127 (255 / 2.0f = 127.5, truncated). For
	 * example, password "abc12" (5 characters) keeps the button disabled.
	 */
	final void updateLoginButtonState() {
		String mobile = accountInput.getText().toString();
		String pass = passwordInput.getText().toString();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pass)
				|| pass.length() < 6) {
			loginButton.setEnabled(false);
			loginButton.setTextColor(Color.argb((int) (255 / 2.0f), 255,
					255, 255));
		} else {
			loginButton.setEnabled(true);
			loginButton.setTextColor(Color.argb(255, 255, 255, 255));
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v.getId() == R.id.main_back){
			EventTracker.onEvent(this, "other_login_back", null, null);
			EventTracker.onEvent(context, "login_backBtn");
			// Hides the soft keyboard, if an input method is active, before the screen closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			}
			finish();
		} else if(v.getId() == R.id.main_login_submit){
			EventTracker.onEvent(context, "login_user_loginBtn");
			attemptLogin();
		} else if(v.getId() == R.id.main_login_wechat){
			// Ignores a rapid second tap so that only one authorization flow starts.
			if(DialogUtil.isFastDoubleClick()){
				return;
			}
			EventTracker.onEvent(context, "login_weixin_loginBtn");
			authorizeWithPlatform(new Wechat(this));
		} else if(v.getId() == R.id.main_register){
			EventTracker.onEvent(this, "other_login_register", null, null);
			EventTracker.onEvent(context, "login_registerBtn");
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 12345 is the only one onActivityResult acts on.
			startActivityForResult(intent, 12345);
		} else if(v.getId() == R.id.main_login_find_password){
			EventTracker.onEvent(this, "other_login_findPassword", null, null);
			EventTracker.onEvent(context, "login_find_passwordBtn");
			Intent intent = new Intent(this, ForgetPassActivity.class);
			intent.putExtra("username", accountInput.getText().toString());
			// The typed account text goes along as "username". The result for 22345 is not handled
			// in onActivityResult.
			startActivityForResult(intent, 22345);
		}
	}
	
	/**
	 * Checks the network and the form, then sends the login request.
	 * Type 1 is a mobile number, type 2 any other account.
	 */
	private void attemptLogin() {

		// The network check comes first, so an offline user sees only that toast, whatever the
		// field contents are.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			DialogUtil.showToast(context, R.string.network_unavailable);
			return;
		}

		String mobile = accountInput.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			DialogUtil.showToast(context, R.string.login_mobile_null);
			return;
		}
		String password = passwordInput.getText().toString();
		if (!DialogUtil.isValidPassword(password)) {
			DialogUtil
					.showToast(context, R.string.register_password_length_deny);
			return;
		}
		int type = 2;
		if(DialogUtil.isMobileNumber(mobile)){
			type = 1;
		}  else if(DialogUtil.isEmail(mobile)){
			type = 2;
		}

		loginPresenter.login(type, mobile, password,
				new LoginResponseHandler(this, this, false));
	}
	
	/**
	 * Passes post-login handling to LoginSuccessHandler, which reports back through
	 * LoginFinishListener.
	 */
	final void showNoticeDialog() {
		LoginSuccessHandler.handle(this, new LoginFinishListener(this));
	}
	
	/**
	 * Only the Platform object travels in message 2. handleMessage reads the token and user id
	 * from its stored data.
	 */
	private void notifyThirdPartyAuth(String platform, String userId,
			HashMap<String, Object> rawData, Platform p) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = p;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * A progress dialog is shown first; messages 3 and 4 dismiss it. If the platform already holds
	 * a valid authorization with a non-empty user id, the user-info request is skipped. In that
	 * case message 1 shows a toast and message 2 starts the login.
	 */
	private void authorizeWithPlatform(Platform platForm) {
		DialogUtil.showProgressDialog(this);

		if (platForm.isValid()) {
			String userId = platForm.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(1, this);
				notifyThirdPartyAuth(platForm.getName(), userId, null,
						platForm);
				return;
			}
		}
		// The listener must be registered before showUser so that onComplete, onError or onCancel
		// are delivered to this activity.
		platForm.setPlatformActionListener(this);
		platForm.SSOSetting(true);
		platForm.showUser(null);
	}
	
	/**
	 * Logs in on the server with the platform's access token and user id.
	 */
	private void loginWithOpenId(String accessToken, String openId) {
		wechatPresenter.login(accessToken, openId,
				new WeChatLoginCallback(this, this, false));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			DialogUtil.showToast(context, R.string.verify_auth);
		}
			break;
		case 2: {
			Platform p = (Platform) msg.obj;
			// Reads the token and user id from the platform's stored authorization data.
			loginWithOpenId(p.getDb().getToken(), p.getDb().getUserId());
		}
			break;
		case 3: // 取消授权
		{
			DialogUtil.showToast(context, R.string.third_party_auth_cancel);
			DialogUtil.dismissProgressDialog();
		}
			break;
		case 4: // 授权失败
		{
			DialogUtil.showToast(context, R.string.third_party_auth_error);
			DialogUtil.dismissProgressDialog();
		}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onComplete(Platform p, int action,
			HashMap<String, Object> res) {
		// Only results of the user-info action requested by showUser are relayed. Other actions
		// are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(5, this);
			notifyThirdPartyAuth(p.getName(), p.getDb().getUserId(), res, p);
		}
	}

	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		// The stack trace is printed for errors of every action, not only user-info errors.
		t.printStackTrace();
	}

	
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration (request 12345) closes login with RESULT_OK. Every other
		// result leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 12345) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
