/*
 * First registration step, which collects a phone number and verification code. The get-code
 * button validates the number and requests an SMS ("0") or voice ("1") code, depending on
 * useSmsCode. Fields shared with CountdownHandler, CodeResetWatcher and KeyboardVisibilityListener
 * are package-private so those classes can update them. Next sends the phone and code to
 * checkVerifyCode with a RegisterNextCallback. A RESULT_OK reply to request 12345 closes this
 * screen with RESULT_OK too.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.login.api.AccountApi;
import com.velvora.login.util.LoginUtils;
import com.velvora.login.widget.LinearLayoutView;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册流程界面一
 * 
 */

public class RegisterActivity extends CoreFragmentActivity {

	private EditText phoneInput;
	
	/**
	 * Package-private so that CodeResetWatcher can clear it when the phone number changes.
	 */
	EditText codeInput;

	private ImageView agreementCheckbox;
	
	private TextView agreementLink;
	
	/**
	 * Package-private because CountdownHandler and CodeResetWatcher change its label and enabled
	 * state.
	 */
	Button getCodeButton;

	private Button nextButton;
	
	private ImageView backButton;
	
	private LinearLayoutView keyboardLayout;
	
	/**
	 * Shown or hidden by KeyboardVisibilityListener as the keyboard opens and closes.
	 */
	ImageView logoImage;
	
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox is tapped.
	 */
	private boolean agreed = true;
	
	/**
	 * True makes sendVerifyCode request type "0", false type "1". CodeResetWatcher sets it back to
	 * true when the phone changes.
	 */
	boolean useSmsCode = true;
	
	/**
	 * CountdownHandler decrements it once per message 111 and stops when it reaches -1.
	 */
	int countdownSeconds = 60; // 秒为单位 60
	
	private Context context;
	
	private AccountApi registerPresenter;
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registerPresenter = new AccountApi(this);
		context = this;
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_register"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_register");
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.main_back);
		logoImage = (ImageView) findViewById(R.id.main_logo);
		phoneInput = (EditText) findViewById(R.id.main_register_phone_input);
		codeInput = (EditText) findViewById(R.id.main_register_code_input);
		getCodeButton = (Button) findViewById(R.id.main_register_get_code);
		nextButton = (Button) findViewById(R.id.main_register_next);
		agreementCheckbox = (ImageView) findViewById(R.id.main_agreement_cb);
		agreementLink = (TextView) findViewById(R.id.main_agreement_link);
		keyboardLayout = (LinearLayoutView) findViewById(R.id.main_root);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		agreementCheckbox.setOnClickListener(this);

		codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
		phoneInput.addTextChangedListener(new CodeResetWatcher(this));
		
		keyboardLayout
				.setKeyBordStateListener(new KeyboardVisibilityListener(this));
	}

	/**
	 * Only non-emptiness of the phone is checked here, and the code needs at least 6 characters.
	 * "123456" with agreement enables Next; "12345" does not.
	 */
	final void updateNextButton() {
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
				|| code.length() < 6 || !agreed) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v.getId() == R.id.main_back){
			EventTracker.onEvent(context, "register_fir_backBtn");
			finish();
		} else if(v.getId() == R.id.main_register_next){
			EventTracker.onEvent(context, "register_fir_user_nextBtn");
			checkVerifyCode();
		} else if(v.getId() == R.id.main_register_get_code){
			EventTracker.onEvent(context, "register_fir_get_authcodeBtn");
			sendVerifyCode();
		} else if(v.getId() == R.id.main_agreement_link){
			EventTracker.onEvent(this, "other_register_agreement", null, null);
			EventTracker.onEvent(context, "register_fir_user_agreementBtn");
			showAgreement();
		} else if(v.getId() == R.id.main_agreement_cb){
			
			// Each tap flips agreed and its image, then re-runs updateNextButton so Next follows
			// at once.
			if(agreed){
				agreed = false;
				agreementCheckbox.setImageResource(R.drawable.ic_uncheck_login_agreement);
				updateNextButton();
			} else {
				agreed = true;
				agreementCheckbox.setImageResource(R.drawable.ic_check_login_agreement);
				updateNextButton();
			}
		} 
	}

	private void showAgreement() {
		LoginUtils.showAgreement(this, registerPresenter);
	}

	/**
	 * 发送验证码请求
	 */
	private void sendVerifyCode() {
		// The number must be non-empty and pass the mobile check. Each failure shows its own toast
		// before the button is touched.
		String mobile = phoneInput.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			DialogUtil.showToast(this, R.string.register_mobile_null);
			return;
		} else if (!DialogUtil.isMobileNumber(mobile)) {
			DialogUtil.showToast(this, R.string.login_mobile_deny);
			return;
		}
		// The button is disabled before the request, so further taps have no effect until
		// something re-enables it.
		getCodeButton.setText(R.string.register_request_code_again);
		getCodeButton.setEnabled(false);

		if (useSmsCode) {
			requestCodeFor(mobile, "0");
		} else {
			requestCodeFor(mobile, "1");
		}

	}

	private void requestCodeFor(String mobile, String type) {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Offline, the button becomes tappable again but keeps the "again" label set just
			// before.
			getCodeButton.setEnabled(true);
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		registerPresenter.requestVerifyCode(mobile, type,
				new RegisterGetCodeCallback(this, this, false));
	}
	
	/**
	 * 验证验证码请求
	 */
	private void checkVerifyCode() {

		// There are no field checks here. Next can only be tapped after updateNextButton has
		// enabled it.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		
		String mobile = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		// The phone and code are also given to the callback itself, not only sent in the request.
		registerPresenter.checkVerifyCode(mobile, code, new RegisterNextCallback(this,
				this, false, mobile, code));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 12345 is passed on. The screen then closes with
		// RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == 12345) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
