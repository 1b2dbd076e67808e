/*
 * Collects a nickname, email, password and, where shown, a nationality, checks them, and posts a
 * registration request. It passes itself to RegisterResponseHandler and implements RegisterView's
 * showLoading, hideLoading, onRegisterSuccess and onRegisterFailed. submitRegister is static and
 * reads the fragment's view fields, so it needs onViewCreated to have run. The chosen nationality
 * comes back through onActivityResult under request code 110. On success the returned data is
 * saved in UserInfo and the activity finishes with RESULT_OK; on failure a warning dialog shows a
 * message chosen by package name.
 */
package com.velvora.toelfzj.biz.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvora.toelfzj.Models.NationModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.b.RegisterResponseHandler;
import com.velvora.toelfzj.b.RegisterView;
import com.velvora.toelfzj.c.ErrorResponse;
import com.velvora.toelfzj.c.HttpRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.baselib.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegisterFragment extends Fragment implements RegisterView{
	static final String TAG = RegisterFragment.class.getSimpleName();
	EditText nickNameInput;
	EditText emailInput;
	EditText passwordInput;
	Button nationalityButton;
	private Button submitButton;
	NationModel selectedNation;
	RelativeLayout nationLayout;
	Context context;
	/**
	 * Cleared on every onResume and set only through setResultPending.
	 */
	boolean resultPending;
	private ProgressDialog progressDialog;

	static boolean setResultPending(RegisterFragment fragment) {
		fragment.resultPending = true;
		return true;
	}

	/**
	 * Checks run in order: nickname, email, password, then nationality. The first failure shows a
	 * toast and returns, so no request is sent; e.g. the nickname "abc" (3 characters) stops here.
	 */
	static void submitRegister(RegisterFragment fragment) {
		String nickName = fragment.nickNameInput.getText().toString();
		// 昵称长度 6~20
		boolean nickNameOk = !TextUtils.isEmpty(nickName) && nickName.length() <= 20 && nickName.length() >= 6;
		if (!nickNameOk) {
			Toast.makeText(fragment.context, R.string.reg_input_correct_nickname, Toast.LENGTH_SHORT).show();
			return;
		}
		String email = fragment.emailInput.getText().toString();
		if (!DialogUtil.isEmail(email)) {
			Toast.makeText(fragment.context, R.string.login_input_correct_email, Toast.LENGTH_SHORT).show();
			return;
		}
		String password = fragment.passwordInput.getText().toString();
		if (!DialogUtil.isValidPassword(password)) {
			Toast.makeText(fragment.context, R.string.login_input_correct_password, Toast.LENGTH_SHORT).show();
			return;
		}
		// The nickname, email and password are sent exactly as typed, without trimming.
		Map<String,Object> requestData = new HashMap<String, Object>();
		requestData.put("nick_name", nickName);
		requestData.put("email", email);
		requestData.put("password", password);
		// Nationality is required only while this layout is visible. In the "com.velvora.toelfzj"
		// package it is hidden, so no "nationality" field is sent.
		if (fragment.nationLayout.getVisibility() == View.VISIBLE) {
			String nation = fragment.nationalityButton.getText().toString();
			// A null selectedNation or empty button text both count as no nationality chosen.
			if (fragment.selectedNation == null || nation.equals("")) {
				Toast.makeText(fragment.context, R.string.login_input_contry, Toast.LENGTH_SHORT).show();
				return;
			}
			// The value sent is getContry_sort, not the display name shown on the button.
			requestData.put("nationality", fragment.selectedNation.getContry_sort());
		}
		// 1: POST
		HttpRequest registerRequest = new HttpRequest(fragment.context, 1,
				"https://easyapi.service.example/user/register", requestData, new RegisterResponseHandler(fragment));
		// The Cookie header comes from UserInfo.
		registerRequest.addHeader("Cookie", UserInfo.getInstance(fragment.context).requestCookieKey());
		registerRequest.setTag(RequestManager.buildTag(TAG));
		registerRequest.setForceUpdate(true);
		registerRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(registerRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Keeps the soft keyboard hidden when the fragment opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_register2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.login_back_btn).setOnClickListener(new RegisterBackListener(this));
		// showLoading and hideLoading use this dialog, so they depend on the view having been
		// created.
		progressDialog = DialogUtils.createLoadingDialog(context);

		nickNameInput = (EditText) view.findViewById(R.id.nick_name);
		emailInput = (EditText) view.findViewById(R.id.email);
		passwordInput = (EditText) view.findViewById(R.id.password);
		nationalityButton = (Button) view.findViewById(R.id.nationality);
		// The nationality button reacts to touches rather than clicks.
		nationalityButton.setOnTouchListener(new NationTouchListener(this));
		nationLayout = (RelativeLayout) view.findViewById(R.id.reg_nation_layout);
		// Hiding the layout for this package is what makes submitRegister skip the nationality
		// check and field.
		if("com.velvora.toelfzj".equals(context.getPackageName())){
			nationLayout.setVisibility(View.GONE);
		}
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 110) {
			// Expects the result intent to carry a NationModel under "contry"; its display name
			// becomes the button text.
			selectedNation = (NationModel) data.getSerializableExtra("contry");
			nationalityButton.setText(selectedNation.getContry());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag on each resume means it only covers the time until the fragment next
		// resumes.
		resultPending = false;
		MobclickAgent.onPageStart("register_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("register_page");
		MobclickAgent.onPause(context);
	}

	@Override
	public final void showLoading() {
		progressDialog.show();
	}
	@Override
	public final void onRegisterSuccess(Map<String,Object> userInfo) {
		Toast.makeText(context, R.string.reg_success, Toast.LENGTH_SHORT).show();
		UserInfo uinfo = UserInfo.getInstance(context);
		// Expects a "data" map with string "login_token" and "is_certified" values and a "user"
		// map; other types make these casts throw ClassCastException.
		Map<String,Object> data = (Map<String,Object>)userInfo.get("data");
		String loginToken = (String) data.get("login_token");
		String isCertified = (String) data.get("is_certified");
		uinfo.saveUserInfo((Map<String,Object>)userInfo.get("user"), loginToken, isCertified);
		Activity activity = getActivity();
		// With no activity attached, the user info is still saved but nothing is finished.
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}


	@Override
	public final void onRegisterFailed(ErrorResponse errorResponse) {
		Activity activity = getActivity();
		if (activity != null) {
			// The "com.velvora.toelfzj.en" package shows the English message and other packages show
			// the default one. An empty message falls back to reg_fail.
			String errorInfo = "com.velvora.toelfzj.en".equals(getActivity()
					.getPackageName()) ? errorResponse.enMessage : errorResponse.message;
			if (TextUtils.isEmpty(errorInfo)) {
				errorInfo = activity.getResources().getString(R.string.reg_fail);
			}
			// The dialog is shown on the current activity with the chosen or fallback message.
			DialogUtils.showWarningDialog(getActivity(), errorInfo);
		}
	}

	@Override
	public final void hideLoading() {
		progressDialog.cancel();
	}



}
