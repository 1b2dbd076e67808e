/*
 * Second registration step, which collects a nickname and password for the mobile number and
 * verify code passed in from the previous screen. updateSubmitState enables submission only when
 * both fields are filled, the password has at least 6 characters and the agreement is checked. The
 * click handler toggles password visibility and the agreement checkbox, validates the fields and
 * sends the registration through AccountApi. showNoticeDialog then passes completion to
 * LoginSuccessHandler with NickRegResultListener.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.velvora.login.helper.LoginHelper;
import com.velvora.login.util.LoginSuccessHandler;
import com.velvora.login.util.LoginUtils;
import com.velvora.login.widget.LinearLayoutView;
import com.umeng.analytics.MobclickAgent;

/**
 * 昵称设置界面
 * 
 */

public class NickRegActivity extends CoreFragmentActivity{
	
	private LinearLayoutView rootLayout;
	
	private ImageView backButton;
	
	private EditText nickInput;
	
	private EditText passwordInput;
	
	private ImageView showPasswordToggle;
	
	private Button submitButton;
	
	ImageView extraIcon;
	
	private ImageView agreementCheckbox;
	
	private TextView agreementLink;
	
	private AccountApi registerPresenter;

	/**
	 * Taken from the "mobile" extra; it is null if the starting intent lacks it. It is sent
	 * unchanged with the registration.
	 */
	private String mobile;
	
	/**
	 * Taken from the "verify_code" extra and sent unchanged with the registration.
	 */
	private String verifyCode;

	/**
	 * True while the password is masked. The eye toggle flips it together with the input type and
	 * icon.
	 */
	private boolean passwordHidden = true;
	
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox is tapped.
	 */
	private boolean agreed = true;
	
	LoginHelper helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_reg);
		registerPresenter = new AccountApi(this);
		helper = new LoginHelper(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_nick_reg"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_nick_reg");
	}
	
	private void initViews(){
		Intent intent = getIntent();
		// The extras are read before the views are wired, so they are set before any click can
		// submit.
		mobile = intent.getStringExtra("mobile");
		verifyCode = intent.getStringExtra("verify_code");
		
		backButton = (ImageView) findViewById(R.id.main_back);
		rootLayout = (LinearLayoutView) findViewById(R.id.main_root);
		extraIcon = (ImageView) findViewById(R.id.main_logo);
		nickInput = (EditText) findViewById(R.id.main_nick_reg_nick_input);
		passwordInput = (EditText) findViewById(R.id.main_password_input);
		showPasswordToggle = (ImageView) findViewById(R.id.main_nick_reg_eye);
		submitButton = (Button) findViewById(R.id.main_register);
		agreementCheckbox = (ImageView) findViewById(R.id.main_agreement_cb);
		agreementLink = (TextView) findViewById(R.id.main_agreement_link);
		
		backButton.setOnClickListener(this);
		showPasswordToggle.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreementCheckbox.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		
		nickInput.addTextChangedListener(new NickTextWatcher(this));
		passwordInput.addTextChangedListener(new NickPasswordWatcher(this));
		rootLayout.setKeyBordStateListener(new NickKeyboardStateListener(this));
	}
	
	/**
	 * Example: nick "Li" with password "abcdef" (6 characters) and agreed true enables the button.
	 * With "abcde", an empty nick, or agreed false, it stays disabled.
	 */
	final void updateSubmitState() {
		String nick = nickInput.getText().toString();
		String pass = passwordInput.getText().toString();
		if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(pass)
				|| pass.length() < 6 || !agreed) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v.getId() == R.id.main_back){
			EventTracker.onEvent(this, "register_sec_backBtn");
			finish();
		} else if(v.getId() == R.id.main_nick_reg_eye){
			EventTracker.onEvent(this, "register_sec_show_pawBtn");
			// Switches between a visible-password and a masked-password input type and swaps the
			// eye icon to match.
			if(passwordHidden){
				passwordHidden = false;
				showPasswordToggle.setImageResource(R.drawable.ic_login_check_pass);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordHidden = true;
				showPasswordToggle.setImageResource(R.drawable.ic_login_uncheck_pass);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else if(v.getId() == R.id.main_register){
			// Ignores a quick repeat tap so that only one registration request is sent.
			if(DialogUtil.isFastDoubleClick()){
				return;
			}
			EventTracker.onEvent(this, "register_sec_user_registerBtn");
			submitRegistration();
		} else if(v.getId() == R.id.main_agreement_cb){
			EventTracker.onEvent(this, "register_sec_user_agreementBtn");
			// Each tap flips agreed and its image, then re-runs updateSubmitState so the submit
			// button follows at once.
			if(agreed){
				agreed = false;
				agreementCheckbox.setImageResource(R.drawable.ic_uncheck_login_agreement);
				updateSubmitState();
			} else {
				agreed = true;
				agreementCheckbox.setImageResource(R.drawable.ic_check_login_agreement);
				updateSubmitState();
			}
		} else if(v.getId() == R.id.main_agreement_link){
			EventTracker.onEvent(this, "other_register_secAgreement", null, null);
			openAgreement();
		}
	}
	
	private void openAgreement(){
		LoginUtils.showAgreement(this, registerPresenter);
	}

	/**
	 * 提交注册请求
	 */
	private void submitRegistration() {

		// The checks run in a fixed order: network, empty nick, empty password, nick rule,
		// password rule. Only the first failing check shows its toast, so an empty nick and an
		// empty password together report just the nick.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}

		String nick = nickInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(nick)) {
			DialogUtil.showToast(this, R.string.register_nick_null);
			return;
		} else if (TextUtils.isEmpty(password)) {
			DialogUtil.showToast(this, R.string.register_password_null);
			return;
		} else if (!DialogUtil.isValidNickname(nick)) {
			DialogUtil.showToast(this, R.string.register_nick_length_deny);
			return;
		} else if (!DialogUtil.isValidPassword(password)) {
			DialogUtil.showToast(this,
					R.string.register_password_length_deny);
			return;
		}

		// Sends the typed nickname and password with the mobile and verify code from the intent.
		registerPresenter.register(mobile, password, verifyCode, nick,
				new RegisterResponseHandler(this, this, false));
	}
	
	/**
	 * Passes post-registration handling to LoginSuccessHandler, which reports back to
	 * NickRegResultListener.
	 */
	final void showNoticeDialog() {
		LoginSuccessHandler.handle(this, new NickRegResultListener(this));
	}
}
