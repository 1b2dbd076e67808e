/*
 * Final step of a password reset: it reads the mobile, email and verify code passed in the intent
 * and accepts a new password with a show/hide toggle. Submitting checks the network and the
 * password, then sends all four values through AccountApi. Whichever of mobile or email the intent
 * lacks is null.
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

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.login.api.AccountApi;
import com.velvora.login.widget.LinearLayoutView;
import com.umeng.analytics.MobclickAgent;

public class ResetPassActivity extends CoreFragmentActivity {

	/**
	 * Left package-private, unlike most views here, so other classes in the package can reach it.
	 */
	ImageView extraIcon;

	Button submitButton;

	private EditText newPasswordInput;

	private ImageView showPasswordToggle;
	
	private AccountApi resetPresenter;
	
	/**
	 * The "mobile", "email" and "verify_code" extras are read in initViews before any click can
	 * submit.
	 */
	private String mobile;
	
	private String email;
	
	private String verifyCode;
	
	private ImageView backButton;
	
	/**
	 * True while the new password is masked. The eye toggle flips it together with the input type
	 * and icon.
	 */
	private boolean passwordHidden = true;
	
	private LinearLayoutView rootLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass);
		resetPresenter = new AccountApi(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_reset_pass"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_reset_pass");
	}
	
	private void initViews(){
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		email = intent.getStringExtra("email");
		verifyCode = intent.getStringExtra("verify_code");
		
		backButton = (ImageView) findViewById(R.id.main_back);
		rootLayout = (LinearLayoutView) findViewById(R.id.main_root);
		extraIcon = (ImageView) findViewById(R.id.main_logo);
		newPasswordInput = (EditText) findViewById(R.id.main_reset_pass_new_password_input);
		submitButton = (Button) findViewById(R.id.main_reset_pass_submit);
		showPasswordToggle = (ImageView) findViewById(R.id.main_reset_pass_eye);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		showPasswordToggle.setOnClickListener(this);
		
		newPasswordInput.addTextChangedListener(new ResetPassTextWatcher(this));
		
		rootLayout.setKeyBordStateListener(new ResetPassKeyboardListener(this));
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v.getId() == R.id.main_back){
			finish();
		} else if(v.getId() == R.id.main_reset_pass_submit){
			EventTracker.onEvent(this, "reset_paw_sec_sureBtn");
			submitNewPassword();
		} else if(v.getId() == R.id.main_reset_pass_eye){
			EventTracker.onEvent(this, "reset_paw_sec_show_pawBtn");
			// Switches between a visible-password and a masked-password input type and swaps the
			// eye icon to match.
			if(passwordHidden){
				passwordHidden = false;
				showPasswordToggle.setImageResource(R.drawable.ic_login_check_pass);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordHidden = true;
				showPasswordToggle.setImageResource(R.drawable.ic_login_uncheck_pass);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}
	
	/**
	 * Order: network first, then empty password with a literal toast, then the password rule. Only
	 * when all pass is the request sent, so "" and an invalid password each produce just one
	 * toast.
	 */
	private void submitNewPassword(){
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		String password = newPasswordInput.getText().toString();
		if(TextUtils.isEmpty(password)){
			DialogUtil.showToast(this, "请输入新的密码");
		} else if(!DialogUtil.isValidPassword(password)){
			DialogUtil.showToast(this, R.string.register_password_length_deny);
		} else {
			// Argument order is password, verify code, mobile, email; either contact value may be
			// null.
			resetPresenter.resetPassword(password, verifyCode,
					mobile, email, new ResetPassConfirmCallback(this, this, false));
		}
	}
}
