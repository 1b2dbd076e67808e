/*
 * Dialog that collects a phone number and a verification code, then binds the number through
 * PhoneApi. updateButtons enables sending once a phone is typed and confirming once the code has
 * six or more characters. Sending validates the number, disables and greys the send button, then
 * asks for a text or a voice code depending on useTextCode. Results go to SendCodeCallback and
 * ConfirmBoundCallback. bindType picks the tip text and the close-tracking event.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.R;
import com.velvora.login.api.PhoneApi;

/**
 * 题库课程绑定手机号
 */
public class PhoneBindDialog extends Dialog implements View.OnClickListener {

	private static int WRAP_HEIGHT = WindowManager.LayoutParams.WRAP_CONTENT;
	private static int FILL_PARENT = WindowManager.LayoutParams.MATCH_PARENT;

	// 是否是文本验证码，默认是
	boolean useTextCode = true;
	// 默认显示60秒
	int countdownSeconds = 60;
	Handler countdownHandler = new CountdownHandler(this);
	/**
	 * 0 and 1 select the tip text in the constructor and the event logged on close; any other
	 * value keeps the layout's tip text and logs nothing on close.
	 */
	int bindType;

	private ImageView closeButton;

	private EditText phoneInput;
	EditText codeInput;

	Button sendCodeButton;
	Button confirmButton;

	LinearLayout bindLayout;
	LinearLayout codeLayout;
	ImageView tipIcon;

	LinearLayout bottomLayout;
	private TextView tipText;

	private PhoneApi phoneApi;

	public PhoneBindDialog(Context context, int theme, int bindType) {
		super(context, theme);
		setContentView(R.layout.dialog_bind_phone);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float scale = DensityUtil.getDensity(context);
		int[] screenInfo = DensityUtil.getScreenSize(context);
		// Width is the screen width minus 25 dp converted to pixels, e.g. a 1080 px screen at
		// density 3 gives 1080 - 75 = 1005 px.
		params.width = (int) (screenInfo[0] - 25 * scale);
		params.height = WRAP_HEIGHT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		this.bindType = bindType;

		closeButton = (ImageView) findViewById(R.id.dialog_close_btn);
		phoneInput = (EditText) findViewById(R.id.bing_phone_input);
		codeInput = (EditText) findViewById(R.id.bing_code_input);
		// The send button is looked up before updateSendColor runs, because that method reads it.
		sendCodeButton = (Button) findViewById(R.id.bing_code_send);
		// 设置发送按钮文字颜色
		updateSendColor(true);
		confirmButton = (Button) findViewById(R.id.bing_btn);

		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		closeButton.setOnClickListener(this);

		bindLayout = (LinearLayout) findViewById(R.id.bind_container);
		codeLayout = (LinearLayout) findViewById(R.id.code_container);
		tipIcon = (ImageView) findViewById(R.id.tip_icon);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_container);
		tipText = (TextView) findViewById(R.id.tip_text);

		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		phoneApi = new PhoneApi(getContext());
		if (bindType == 0) {
			tipText.setText("请绑定手机号，获取课程通知");
		} else if (1 == bindType) {
			tipText.setText("请先完善信息再抢考位哦");
		}
	}

	/**
	 * reset为true时，按钮可用为黄色文字，不可用为半透明黄色文字 <br/>
	 * reset为false时，为灰色文字
	 */
	final void updateSendColor(boolean reset) {
		// With reset the colour follows the button's current enabled state, so set enabled first.
		// A disabled button gets the same RGB at alpha 0x7f, about half opacity.
		if (reset) {
			// YellowColor
			if (sendCodeButton.isEnabled()) {
				sendCodeButton.setTextColor(Color.rgb(255, 178, 0));
			} else {
				sendCodeButton.setTextColor(Color.argb(0x7f, 255, 178, 0));
			}
		} else {
			// GrayColor
			sendCodeButton.setTextColor(Color.rgb(155, 155, 155));
		}
	}

	/**
	 * Dispatches by view id. Only the close branch dismisses, after logging the event chosen by
	 * bindType.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bing_code_send) {
			sendCode();
		} else if (view.getId() == R.id.bing_btn) {
			confirmBind();
		} else if (view.getId() == R.id.dialog_close_btn) {
			if (bindType == 0) {
				EventTracker.onEvent(getContext(), "course_detail_closeBound",
						null, null);
			} else if (1 == bindType) {
				EventTracker.onEvent(getContext(), "seat_seatDetail_closeBound",
						null, null);
			}
			dismiss();
		}
	}

	/**
	 * Recomputes both button states from the current text. Send needs only a non-empty phone,
	 * because format checks wait for sendCode. Confirm needs a phone and a code of at least six
	 * characters: "12345" leaves it disabled and "123456" enables it.
	 */
	final void updateButtons() {
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			sendCodeButton.setEnabled(false);
		} else {
			sendCodeButton.setEnabled(true);
		}

		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
				|| code.length() < 6) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// An empty number and a malformed number each get their own toast and send nothing. A
		// valid number switches the button to the sending text, disables it and greys it before
		// the request goes out.
		String phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			DialogUtil.showToast(getContext(), R.string.phone_empty);
		} else {
			if (!DialogUtil.isMobileNumber(phone)) {
				DialogUtil.showToast(getContext(), R.string.phone_invalid);
			} else {
				// 执行发送验证码逻辑
				sendCodeButton.setText(R.string.code_sending);
				sendCodeButton.setEnabled(false);

				updateSendColor(false);

				// 如果是文本验证码
				if (useTextCode) {
					// 0表示文字
					requestCode(phone, "0");
				} else {
					// 1表示语音验证码
					requestCode(phone, "1");
					EventTracker.onEvent(getContext(),
							"course_detail_getVoiceAuthCode");
				}
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private void requestCode(String phone, String type) {
		// 判断网络是否连接
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			// Without a network only the toast is shown and no request is made.
			DialogUtil.showToast(getContext(), R.string.network_unavailable);
		} else {
			// type is "0" for a text code or "1" for voice, as chosen in sendCode, and is also
			// handed to SendCodeCallback.
			phoneApi.getAuthCode(phone, type, "2", new SendCodeCallback(this,
					getContext(), false, type));
		}
	}

	/**
	 * 绑定手机号
	 */
	private void confirmBind() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the confirm button's window token before the bind request.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(confirmButton.getWindowToken(), 0);
		}

		// 绑定手机号接口
		String code = codeInput.getText().toString();
		String phone = phoneInput.getText().toString();

		// 统计绑定手机
		EventTracker.onEvent(getContext(), "course_detail_confirmBound");
		// Confirm is disabled while the bind request runs; the phone number is also handed to
		// ConfirmBoundCallback.
		confirmButton.setEnabled(false);

		// 绑定手机号
		phoneApi.bindPhone(phone, code, new ConfirmBoundCallback(this, getContext(),
				false, phone));
	}

}
