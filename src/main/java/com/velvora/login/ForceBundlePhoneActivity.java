package com.velvora.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.login.api.PhoneApi;
import com.velvora.toelfzj.R;

/**
 * Shown after a login when the user has no phone bound: a code is sent to the phone and the bind
 * confirmed with it; on success the number is kept as contact_mobile and the screen closes.
 */
public class ForceBundlePhoneActivity extends CoreFragmentActivity {

	ForceBundlePhoneHandler handler = new ForceBundlePhoneHandler(this);

	/**
	 * True requests an SMS code ("0"), false a voice code ("1").
	 */
	boolean useSmsCode = true;

	int countdownSeconds = 60;

	private EditText phoneInput;

	private EditText codeInput;

	Button sendCodeButton;

	Button confirmButton;

	LinearLayout confirmLayout;

	LinearLayout contentLayout;

	LinearLayout successLayout;

	ImageView successAnimView;

	private ImageView backButton;

	private PhoneApi phoneApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_bundle_phone);
		phoneApi = new PhoneApi(this);

		backButton = (ImageView) findViewById(R.id.main_back);
		phoneInput = (EditText) findViewById(R.id.main_bind_phone_input);
		codeInput = (EditText) findViewById(R.id.main_bind_code_input);
		sendCodeButton = (Button) findViewById(R.id.main_bind_get_code);
		confirmButton = (Button) findViewById(R.id.main_bind_confirm);
		confirmLayout = (LinearLayout) findViewById(R.id.main_bind_confirm_layout);
		contentLayout = (LinearLayout) findViewById(R.id.main_bind_content);
		successLayout = (LinearLayout) findViewById(R.id.main_bind_success);
		successAnimView = (ImageView) findViewById(R.id.main_bind_success_anim);

		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(new ForceBundleTextWatcher(this));
		codeInput.addTextChangedListener(new ForceBundleTextWatcher(this));
		updateConfirmState();
	}

	/**
	 * Confirm needs a phone and a code of at least 6 characters.
	 */
	final void updateConfirmState() {
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		confirmButton.setEnabled(!TextUtils.isEmpty(phone) && code.length() >= 6);
	}

	/**
	 * The send button's text is yellow while a code may be requested, grey while it counts down.
	 */
	final void setGetCodeEnabled(boolean enabled) {
		sendCodeButton.setTextColor(enabled ? Color.rgb(255, 178, 0) : Color.rgb(155, 155, 155));
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.main_back) {
			finish();
		} else if (v.getId() == R.id.main_bind_get_code) {
			sendCode();
		} else if (v.getId() == R.id.main_bind_confirm) {
			confirmBind();
		}
	}

	private void sendCode() {
		String phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			DialogUtil.showToast(this, R.string.register_mobile_null);
		} else if (!DialogUtil.isMobileNumber(phone)) {
			DialogUtil.showToast(this, R.string.login_mobile_deny);
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
		} else {
			sendCodeButton.setText(R.string.sending);
			sendCodeButton.setEnabled(false);
			setGetCodeEnabled(false);
			phoneApi.getAuthCode(phone, useSmsCode ? "0" : "1", "2",
					new ForceBundleGetCodeCallback(this, this, false));
		}
	}

	private void confirmBind() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, R.string.network_unavailable);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(confirmButton.getWindowToken(), 0);
		}
		String phone = phoneInput.getText().toString();
		// Disabled while the bind is pending; messages 444 and 555 enable it again.
		confirmButton.setEnabled(false);
		phoneApi.bindPhone(phone, codeInput.getText().toString(),
				new ForceBundleConfirmCallback(this, this, false, phone));
	}
}
