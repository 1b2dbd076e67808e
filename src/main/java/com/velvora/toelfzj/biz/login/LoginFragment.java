/*
 * Runs the login screen: the user signs in with a mobile number or email plus a password, or
 * through WeChat authorization, and the activity then closes. Account login posts its request
 * directly from login(). WeChat login goes through ShareSDK, whose callbacks post numbered
 * messages; handleMessage turns these into dialog changes, toasts or a second login request. The
 * login result comes back through the RegisterView methods, which save the returned user, may open
 * a follow-up screen chosen by the "isSkip" extra, and finish the activity. ShareSDK is started in
 * onCreate and stopped in onDestroy, and context must be set in onCreate before onViewCreated
 * builds the loading dialog from it.
 */
package com.velvora.toelfzj.biz.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.callback.RegisterResponseHandler;
import com.velvora.toelfzj.callback.RegisterView;
import com.velvora.toelfzj.network.ErrorResponse;
import com.velvora.toelfzj.network.HttpRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.LinearLayoutView;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginFragment extends Fragment implements Handler.Callback, View.OnClickListener, PlatformActionListener, RegisterView {

	/**
	 * Used to build the request tag for both the account and the WeChat login requests.
	 */
	private static final String logTag = LoginFragment.class.getSimpleName();
	/**
	 * Set from getActivity() in onCreate and used afterwards by every toast, dialog and request.
	 */
	Context context;
	EditText emailInput;
	EditText passwordInput;
	Button submitButton;
	private TextView registerButton;
	private Button forgetPasswordButton;
	private LinearLayoutView rootLayout;
	ImageView logoView;
	/**
	 * Shared loading dialog, shown when WeChat authorization starts or through showProgress, and
	 * cancelled by hideProgress or by WeChat result messages 1, 3 and 4.
	 */
	ProgressDialog progressDialog;

	// 1.听力诊断 2.阅读诊断
	String skipFlag = "";
	
	/**
	 * Wraps this fragment as the RegisterView for the WeChat login request, while the account
	 * login hands the fragment itself to its response handler.
	 */
	public RegisterView callback = new LoginRegisterView(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		// Must run before authWeChat creates any Wechat platform object, and is paired with
		// stopSDK in onDestroy.
		ShareSDK.initSDK(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_login3, container, false);
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.login_back_btn).setOnClickListener(new BackButtonListener(this));
		progressDialog = DialogUtils.createLoadingDialog(context);
		
		// getStringExtra returns null when the extra is absent; handleLoginSuccess compares with
		// "1".equals and "2".equals, so null just means no follow-up screen.
		skipFlag = getActivity().getIntent().getStringExtra("isSkip");
		emailInput = (EditText) view.findViewById(R.id.email);
		passwordInput = (EditText) view.findViewById(R.id.password);
		
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		
		registerButton = (TextView) view.findViewById(R.id.register_btn);
		registerButton.setOnClickListener(this);
		registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		
		forgetPasswordButton = (Button) view.findViewById(R.id.btn_forget_password);
		forgetPasswordButton.setOnClickListener(this);
		
		logoView = (ImageView) view.findViewById(R.id.login_logo);
		rootLayout = (LinearLayoutView) view.findViewById(R.id.ll_root_view);
		// Keyboard show and hide events go to a separate listener object that holds this fragment.
		rootLayout.setKeyBordStateListener(new LoginKeyboardListener(this));
		
		TextView loginByWeichatView = (TextView) view.findViewById(R.id.login_by_weichat);
		if(getActivity() != null) {
			// The same package check is used in handleLoginFailure, which picks the English error
			// text for this package.
			if("com.velvora.toelfzj.en".equals(getActivity().getPackageName())) {//海外版去掉微信登陆的功能
				loginByWeichatView.setVisibility(View.GONE);
			} else {
				loginByWeichatView.setVisibility(View.VISIBLE);
				loginByWeichatView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				loginByWeichatView.setOnClickListener(this);
			}
		}
		
		emailInput.setFocusable(true);
		
		emailInput.addTextChangedListener(new LoginEmailWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("login_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("login_page");
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onDestroy() {
		// Releases what initSDK started in onCreate.
		ShareSDK.stopSDK(context);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.submit_btn: //登陆
			EventTracker.onEvent(getActivity(), "login_user_loginBtn");
			login();
			break;
		case R.id.login_by_weichat: //微信登陆
			authWeChat();
			break;
		case R.id.register_btn: //注册
			EventTracker.onEvent(getActivity(), "login_registerBtn");
			// Request code 110 is the one onActivityResult checks, so a RESULT_OK from
			// registration closes the login activity too.
			startActivityForResult(BaseActivity.createIntent(context, R.layout.fragment_phone_register), 110);
			break;
		case R.id.btn_forget_password: //找回密码
			EventTracker.onEvent(getActivity(), "login_find passwordBtn");
			String userEmail = emailInput.getText().toString().trim();
			intent = BaseActivity.createIntent(context, R.layout.fragment_getpaw);
			// Pre-fills the recovery screen with whatever was typed, which may be a mobile number
			// rather than an email.
			intent.putExtra("userEmail", userEmail);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK results leave the login screen open.
		if (resultCode == Activity.RESULT_OK && requestCode == 110) {
			if(getActivity() != null) {
				getActivity().finish();
			}
		}
	}
	
	/**
	 * 登陆
	 */
	private void login() {
		// Checks run in order, network first and then password, so with no network the password is
		// never checked.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.no_network_login);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		
		String inputStr = emailInput.getText().toString();
		String passwordStr = passwordInput.getText().toString();

		
		// NickRegisterFragment applies the same password rule at registration.
		if(!DialogUtil.isValidPassword(passwordStr)) {
			Toast.makeText(context, R.string.login_input_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// 1 手机号, 2 邮箱
		int type = -1;
		// Any input that is not a mobile number goes out under the "email" key; for example "abc"
		// is sent as email.
		if(DialogUtil.isMobileNumber(inputStr)) {
			type = 1;
		} else {
			DialogUtil.isEmail(inputStr);
			type = 2;
		}
		
		if(1 == type) {
			params.put("mobile", inputStr);
		} else { // 邮箱
			params.put("email", inputStr);
		}
		
		params.put("password", passwordStr);
		
		// The fragment and its activity are handed to the response handler, with the fragment as
		// its RegisterView.
		HttpRequest request = new HttpRequest(context, 1, "https://userapi.example/user/login", params, new RegisterResponseHandler(this, getActivity()));
		request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		// The class-name tag is shared by this request and the WeChat request in RequestManager.
		request.setTag(RequestManager.buildTag(logTag));
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}

	
	/**
	 * 微信授权
	 */
	private void authWeChat() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.no_network_login);
			return;
		}
		// Only the WeChat path is throttled, and a fast repeat tap returns before the dialog shows
		// or any platform is created.
		if(ClickThrottle.isFastClick()) {
			return;
		}
		EventTracker.onEvent(getActivity(), "login_weixin_loginBtn");
		if(getActivity() != null && progressDialog != null) {
			progressDialog.show();
		}
		Platform wechat = new Wechat(context);
		// A valid stored authorization with a user id skips the SSO screen: message 1 closes the
		// dialog and shows a toast, then message 2 sends the login request with the stored token.
		if(wechat.isValid() && !TextUtils.isEmpty(wechat.getDb().getUserId())){
			UIHandler.sendEmptyMessage(1, this);
			String userName = wechat.getName();
			sendWechatAuthMessage(wechat);
		} else{
		// With no usable stored authorization, showUser asks ShareSDK for user info, and the
		// outcome arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
		wechat.setPlatformActionListener(this);
		wechat.SSOSetting(true);
		wechat.showUser(null);
		}
	}
	
	@Override
	public final void showProgress() {
		if(getActivity() != null && progressDialog != null) {
			// Checking isShowing stops a second call from re-showing the dialog that authWeChat
			// already opened.
			if(!progressDialog.isShowing()) progressDialog.show();
		}
	}
	
	@Override
	public final void handleLoginSuccess(Map<String, Object> response) {
		Log.i(logTag, "onRequestSuccess(Map<String, Object> response)");
		Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
		
		//Save user's information
		UserInfo userInfo = UserInfo.getInstance(context);
		
		@SuppressWarnings("unchecked")
		Map<String, Object> datas = (Map<String, Object>) response.get("data");
		String loginKey = (String) datas.get("login_key");
		String isCertified = (String) datas.get("is_certified");
		@SuppressWarnings("unchecked")
		Map<String, Object> user = (Map<String, Object>) datas.get("user");
		userInfo.saveUserInfo(user, loginKey, isCertified);
		
		//Hide soft-input.
		if(getActivity() != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the submit button's window token because the button sits in the same window as
			// the inputs.
			if (inputManager != null && inputManager.isActive() && submitButton != null) {
				inputManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
			}
			Intent intent = null;
			if("1".equals(skipFlag)) {//listen test
				intent = BaseActivity.createIntent(getActivity(),R.layout.fragment_test_listen_main);
				getActivity().startActivity(intent);
				
			} else if("2".equals(skipFlag)) {//read test
				intent = BaseActivity.createIntent(getActivity(),R.layout.fragment_test_read_main);
				getActivity().startActivity(intent);
			}
			
			// RESULT_OK is set even when a test screen was started, so the caller receives success
			// either way.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public final void handleLoginFailure(ErrorResponse errorResponse) {
		if(getActivity() != null) {
			String msg = null;
			// For example, the English package shows msgEn, and if that is null or empty the
			// login_fail string is shown instead.
			if("com.velvora.toelfzj.en".equals(getActivity().getPackageName())) {
				msg = errorResponse.msgEn;
			} else {
				msg = errorResponse.msg;
			}
			
			String tempMsg = null;
			if(TextUtils.isEmpty(msg)) {
				tempMsg = getActivity().getResources().getString(R.string.login_fail);
			} else {
				tempMsg = msg;
			}
			
			DialogUtils.showWarningDialog(getActivity(), tempMsg);
		}
	}

	@Override
	public final void hideProgress() {
		if(getActivity() != null && progressDialog != null) {
			if(progressDialog.isShowing()) progressDialog.cancel();
		}
	}
	
	/*********************************************************
	 ****************sharedSDK授权的回调接口********************
	 *********************************************************/

	//授权成功时调用
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		// Only the user-info action is handled, and other actions are ignored.
		if(action == Platform.ACTION_USER_INFOR) {
			// Message 5 matches no case in handleMessage, so the visible work comes from message 2
			// sent next.
			UIHandler.sendEmptyMessage(5, this);
			String userName = platform.getName();
			String userId = platform.getDb().getUserId();
			sendWechatAuthMessage(platform);
		}
		
	}
	
	//授权失败时调用
	@Override
	public void onError(Platform platform, int action, Throwable error) {
		if(action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		// The stack trace is printed for every action, including actions that send no message.
		error.printStackTrace();
	}
	
	//授权取消时调用
	@Override
	public void onCancel(Platform platform, int action) {
		if(action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}
	
	/**
	 * The platform rides in obj so that handleMessage can read its token and user id.
	 */
	private void sendWechatAuthMessage(Platform wechat) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = wechat;
		UIHandler.sendMessage(msg, this);
	}
	
	//微信授权后台完成的信息
	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 1 means a stored user id was found, 2 sends the WeChat login request, 3 means
		// cancelled, 4 means failed, and any other value does nothing.
		switch(msg.what) {
		//微信授权中
		case 2:
			Platform platform = (Platform) msg.obj;
			// The token and user id are sent to the server as "access_token" and "openid".
			String token = platform.getDb().getToken();
			String userId = platform.getDb().getUserId();
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("access_token", token);
			params.put("openid", userId);
			// Uses the wrapped callback instead of this, so the result is handled through
			// LoginRegisterView.
			HttpRequest request = new HttpRequest(context, 1, "https://userapi.example/user/wxlogin", params, new RegisterResponseHandler(callback));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(logTag));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
			break;
		//微信授权失败
		case 4:
			if(getActivity() != null && progressDialog != null) {
				if(progressDialog.isShowing()) progressDialog.cancel();
			}
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;
		//微信授权取消
		case 3:
			if(getActivity() != null && progressDialog != null) {
				if(progressDialog.isShowing()) progressDialog.cancel();
			}
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			break;
		//微信授权获取到用户ID
		case 1:
			if(getActivity() != null && progressDialog != null) {
				if(progressDialog.isShowing()) progressDialog.cancel();
			}
			Toast.makeText(context, R.string.userid_found, Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}
}
