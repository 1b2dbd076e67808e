/*
 * Second registration step: reads the account type, account and verification code from the host
 * activity's intent, collects a nickname and password, checks them and posts a registration
 * request whose result goes to the NickRegisterView callback. The register button is enabled only
 * while the agreement box is ticked and canRegister is true. This class reads canRegister but
 * never sets it. The agreement text opens a dialog, the eye icon switches password visibility, and
 * keyboard state changes show or hide the logo.
 */
package com.velvora.toelfzj.biz.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.callback.RegisterResponseHandler;
import com.velvora.toelfzj.callback.RegisterView;
import com.velvora.toelfzj.network.HttpRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CustomDialog;
import com.velvora.toelfzj.views.LinearLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NickRegisterFragment extends Fragment implements View.OnClickListener, LinearLayoutView.KeyBordStateListener {

	private static final String logTag = NickRegisterFragment.class.getSimpleName();

	EditText usernameInput;
	EditText passwordInput;
	Button registerButton;
	private ImageView agreementCheckImage;
	private TextView agreementTextView;
	private ImageView passwordToggleImage;
	private LinearLayoutView rootLayout;
	private ImageView logoView;
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate, where the loading dialog is also built before any view exists.
	 */
	Context context;
	
	//是否可以注册
	boolean canRegister = false;
	//是否勾选用户协议
	private boolean agreementChecked = true;
	/**
	 * Flipped on each tap of the eye icon, which switches the password field's input type.
	 */
	private boolean passwordVisible = true;
	
	/**
	 * Handles the registration response; onClick passes it to RegisterResponseHandler.
	 */
	public RegisterView callback = new NickRegisterView(this);;
	
	
	/**
	 * From the "type" extra, default -1; 0 means phone, and any other value, including -1, means
	 * email.
	 */
	private int registerType;
	//邮箱或手机号
	private String userAccount;
	/**
	 * Verification code from the "code" extra; only phone registration sends it.
	 */
	private String verifyCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		progressDialog = DialogUtils.createLoadingDialog(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_register_name, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.login_back_btn).setOnClickListener(new NickBackClickListener(this));
		
		Bundle bundle = getActivity().getIntent().getExtras();
		// Missing extras fall back to -1 for the type and empty strings for the account and code.
		registerType = bundle.getInt("type", -1);
		userAccount = bundle.getString("userAccount", "");
		verifyCode = bundle.getString("code", "");
		
		logoView = (ImageView)view.findViewById(R.id.login_logo);
		rootLayout = (LinearLayoutView)view.findViewById(R.id.ll_root_view);
		rootLayout.setKeyBordStateListener(this);
		
		usernameInput = (EditText) view.findViewById(R.id.et_username);
		passwordInput = (EditText) view.findViewById(R.id.password);
		passwordInput.addTextChangedListener(new NickPasswordWatcher(this));
		
		agreementCheckImage = (ImageView) view.findViewById(R.id.register_xieyi_img);
		agreementCheckImage.setOnClickListener(this);
		
		agreementTextView = (TextView) view.findViewById(R.id.tv_register_xieyi);
		agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		agreementTextView.setOnClickListener(this);
		
		passwordToggleImage = (ImageView) view.findViewById(R.id.password_isshow);
		passwordToggleImage.setOnClickListener(this);
		
		registerButton = (Button) view.findViewById(R.id.register_btn);
		registerButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("register_second_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("register_second_page");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn: //注册
			// The throttle comes first so that a double tap cannot post two registrations.
			if(ClickThrottle.isFastClick()) return;
			
			EventTracker.onEvent(getActivity(), "register_sec_user_registerBtn");
			String password = passwordInput.getText().toString();
			// The nickname is trimmed, but the password is checked and sent exactly as typed.
			String userName = usernameInput.getText().toString().trim();
			
			//校验密码
			if(!DialogUtil.isValidPassword(password)) {
				Toast.makeText(context, R.string.login_input_correct_password, Toast.LENGTH_SHORT).show();
				return;
			}
			//校验昵称
			boolean isValidNickName = isValidNickName(userName);
			if(!isValidNickName) {
				Toast.makeText(context, R.string.reg_input_correct_nickname, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String userCode = verifyCode;
			String userAcc = userAccount;
			
			//网络连接检测
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// Validation runs before the network check, so bad input is reported even when
				// offline.
				ToastUtils.showToast(context, R.string.no_network);
				return;
			}
			
			Map<String, Object> params = new HashMap<String, Object>();
			// 注册方式 (0,手机注册，其他,邮箱注册)
			if (0 == registerType) { // 手机注册
				// The phone branch adds verify_code, and the email branch sends no code.
				params.put("password", password);
				params.put("verify_code", userCode);
				params.put("mobile", userAcc);
				params.put("nick_name", userName);
			} else { // 邮箱注册
				params.put("password", password);
				params.put("email", userAcc);
				params.put("nick_name", userName);
			}
			
			HttpRequest request = new HttpRequest(context, 1,
					"https://userapi.example/user/register", params, new RegisterResponseHandler(
							callback));
			// Same header, tag and cache settings as the login requests in LoginFragment.
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(logTag));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
			break;
		case R.id.register_xieyi_img: //服务协议
			EventTracker.onEvent(getActivity(), "register_sec_user_agreementBtn");
			// Unticking always disables the button, while ticking enables it only if canRegister;
			// #7FFFFFFF is white at roughly half alpha for the disabled label.
			if (agreementChecked) { //未勾选
				agreementChecked = false;
				agreementCheckImage.setImageResource(R.drawable.register_uncheck);
				registerButton.setEnabled(false);
				registerButton.setTextColor(Color.parseColor("#7FFFFFFF"));
			} else { //勾选
				agreementChecked = true;
				agreementCheckImage.setImageResource(R.drawable.register_check);
				if (canRegister) {
					registerButton.setEnabled(true);
					registerButton.setTextColor(Color.WHITE);
				} else {
					registerButton.setEnabled(false);
					registerButton.setTextColor(Color.parseColor("#7FFFFFFF"));
				}
			}
			break;
		case R.id.tv_register_xieyi:
			
			// The dialog closes on an outside touch; its background and its text each get a
			// listener object given this fragment and the dialog.
			final CustomDialog customDialog = new CustomDialog(context, R.layout.register_xieyi, R.style.customDialog);
			customDialog.setCanceledOnTouchOutside(true);
			customDialog.show();
			final LinearLayout  dialog_ll = (LinearLayout) customDialog.findViewById(R.id.dialog_ll);
			final TextView tv_xieyi = (TextView) customDialog.findViewById(R.id.tv_xieyi);
			dialog_ll.setOnClickListener(new AgreementDialogCloseListener(this, customDialog));
			tv_xieyi.setOnClickListener(new AgreementLinkClickListener(this, customDialog));
			
			break;
		case R.id.password_isshow: //密码可见开关
			EventTracker.onEvent(getActivity(), "register_sec_show_pawBtn");
			// When true, the field switches to the visible-password type with the paw_hidder
			// image; when false, it goes back to the masked type.
			if (passwordVisible) {
				passwordVisible = false;
				passwordToggleImage.setImageResource(R.drawable.paw_hidder);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordVisible = true;
				passwordToggleImage.setImageResource(R.drawable.paw_show);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		}
	}
	
	@Override
	public void stateChange(int state) {
		// 0 shows the logo and 1 hides it; any other state leaves it unchanged.
		switch(state) {
		case 0:
			logoView.setVisibility(View.VISIBLE);
			break;
		case 1:
			logoView.setVisibility(View.GONE);
			break;
		}
		
	}
	
	/**
	 * 校验昵称
	 */
	private boolean isValidNickName(String nickName) {
		boolean matches = true;
    	// The whole name must match: word characters, hyphens and underscores in both widths,
    	// full-width digits and letters, and CJK ideographs. An empty name fails because of the +.
    	String regEx = "^[\\w\\-－＿[０-９]一-龥Ａ-Ｚａ-ｚ]+$";
    	matches = Pattern.compile(regEx).matcher(nickName).matches();
    	
        if(matches){
            // 全角及中文字符计为两个长度
            int rawLen = 0;
            for (int i = 0; i < nickName.length(); i++){
                String singleChar = nickName.substring(i, i + 1);
                // Examples: three Chinese characters count 6 and pass, "abcde" counts 5 and fails,
                // and 21 ASCII letters count 21 and fail.
                if (singleChar.matches("[Α-￥]")){
                    rawLen = rawLen + 2;
                }
                else{
                    ++rawLen;
                }
            }
            // Both bounds are inclusive, so counts of 6 and 20 are accepted.
            if (rawLen < 6 || rawLen > 20){
            	matches = false;
            }	             
        }else{
        	matches = false;
        }
        return matches; 
	}
}
