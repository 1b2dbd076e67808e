package com.velvora.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.login.api.AccountApi;
import com.velvora.login.widget.LinearLayoutView;
import com.velvora.toelfzj.R;

/**
 * First password-reset step: a mobile number or an email gets a code, the code is checked, then
 * ResetPassActivity sets the new password. The "username" extra pre-fills the account.
 */
public class ForgetPassActivity extends CoreFragmentActivity {

	ImageView extraIcon;

	EditText accountEdit;

	EditText codeEdit;

	Button getCodeButton;

	private Button nextButton;

	private ImageView backButton;

	private LinearLayoutView rootLayout;

	/**
	 * 0 mobile, 1 email; set from the account each time a code is requested or checked.
	 */
	int accountType;

	/**
	 * True requests an SMS code ("0"), false a voice code ("1").
	 */
	boolean useSmsCode = true;

	int countdownSeconds = 60;

	Handler countdownHandler = new ForgetPassHandler(this);

	private AccountApi accountApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		accountApi = new AccountApi(this);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.main_back);
		rootLayout = (LinearLayoutView) findViewById(R.id.main_root);
		extraIcon = (ImageView) findViewById(R.id.main_logo);
		accountEdit = (EditText) findViewById(R.id.main_forget_pass_account_input);
		codeEdit = (EditText) findViewById(R.id.main_forget_pass_code_input);
		getCodeButton = (Button) findViewById(R.id.main_forget_pass_get_code);
		nextButton = (Button) findViewById(R.id.main_forget_pass_next);

		String username = getIntent().getStringExtra("username");
		if (!TextUtils.isEmpty(username)) {
			accountEdit.setText(username);
		}

		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		accountEdit.addTextChangedListener(new ForgetPassTextWatcher(this));
		codeEdit.addTextChangedListener(new ForgetPassCodeWatcher(this));
		rootLayout.setKeyBordStateListener(new ForgetPassKeyboardListener(this));
		updateButtonState();
	}

	/**
	 * Next is enabled only when the account is non-empty and the code has at least 6 characters.
	 */
	final void updateButtonState() {
		String account = accountEdit.getText().toString();
		String code = codeEdit.getText().toString();
		nextButton.setEnabled(!TextUtils.isEmpty(account) && code.length() >= 6);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.main_back) {
			finish();
		} else if (v.getId() == R.id.main_forget_pass_get_code) {
			requestCode();
		} else if (v.getId() == R.id.main_forget_pass_next) {
			checkCode();
		}
	}

	/**
	 * An email gets an email code, a mobile number an SMS or voice code; anything else is refused.
	 */
	private void requestCode() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		String account = accountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			DialogUtil.showToast(this, R.string.email_phone_null_hint);
		} else if (DialogUtil.isEmail(account)) {
			accountType = 1;
			getCodeButton.setText(R.string.sending);
			getCodeButton.setEnabled(false);
			accountApi.requestEmailCode(account, new ForgetPassGetCodeCallback(this, this, false, null));
		} else if (DialogUtil.isMobileNumber(account)) {
			accountType = 0;
			String type = useSmsCode ? "0" : "1";
			getCodeButton.setText(R.string.sending);
			getCodeButton.setEnabled(false);
			accountApi.requestVerifyCode(account, type, new ForgetPassGetCodeCallback(this, this, false, type));
		} else {
			DialogUtil.showToast(this, R.string.valid_info_hint);
		}
	}

	private void checkCode() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		String account = accountEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (DialogUtil.isEmail(account)) {
			accountType = 1;
			accountApi.checkEmailCode(account, code, new ForgetPassNextCallback(this, this, false, account, code));
		} else if (DialogUtil.isMobileNumber(account)) {
			accountType = 0;
			accountApi.checkVerifyCode(account, code, new ForgetPassNextCallback(this, this, false, account, code));
		} else {
			DialogUtil.showToast(this, R.string.valid_info_hint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new password is set: this step closes too.
		if (resultCode == RESULT_OK && requestCode == 22345) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
