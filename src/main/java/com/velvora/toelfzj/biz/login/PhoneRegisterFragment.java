/*
 * Runs the first registration step: the user enters a mobile number, asks for an SMS code, then
 * submits the number and code for checking. Every click from the code button, next button and
 * agreement controls goes through onClick. The code button calls sendSmsCode, and the next button
 * posts to the check endpoint. Both requests are queued through RequestManager with a tag built
 * from TAG, and their responses go to sendCodeCallback or checkCodeCallback, which are built with
 * this fragment. firstSend, verifyState and the two agreement flags are shared between these paths
 * and decide the send type, whether a check is sent and whether next is enabled.
 */
package com.velvora.toelfzj.biz.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CustomDialog;
import com.velvora.toelfzj.views.LinearLayoutView;
import com.velvora.toelfzj.views.LinearLayoutView.KeyBordStateListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class PhoneRegisterFragment extends Fragment implements OnClickListener,KeyBordStateListener  {
	/**
	 * Passed to RequestManager.buildTag for both requests this fragment queues.
	 */
	private static final String TAG = PhoneRegisterFragment.class.getSimpleName();
	/**
	 * When non-null, onPause cancels it, puts the code button back to its enabled "get code" state
	 * and sets firstSend back to true.
	 */
	Timer timer;
	Context context;
	
	private LinearLayoutView rootLayout;
	EditText phoneInput;
	EditText authCodeInput;
	private ImageView agreementImage;
	private TextView agreementText;
	Button nextButton;
	Button authCodeButton;
	ProgressDialog progressDialog;
	/**
	 * Starts false and is set only through setAgreementRead; re-checking the agreement enables
	 * next only when this is true.
	 */
	boolean agreementRead = false;
	
	private String phone;
	/**
	 * Set to 0 on each valid code-send click; the next button sends a check request only while
	 * this is 0.
	 */
	int verifyState;
	/** 标记是否是第一次发送短信 */
	boolean firstSend = true;
	/**
	 * Starts true and is flipped by each tap on the agreement image; unchecking it always disables
	 * next.
	 */
	private boolean agreementChecked = true;

	/**
	 * Built with this fragment, so it can reach the fragment's fields.
	 */
	Handler handler = new SmsSendHandler(this);
	private ImageView logoImage;

	/**
	 * Receives the response of the check request sent from the next button; sendCodeCallback below
	 * does the same for the code-send request.
	 */
	public StringResponseCallback checkCodeCallback = new CheckCodeCallback(this);


	public StringResponseCallback sendCodeCallback = new SendCodeCallback(this);

	/**
	 * Only sets the flag and does not touch the next button, so a read agreement takes effect the
	 * next time the agreement image is switched back to checked.
	 */
	static boolean setAgreementRead(PhoneRegisterFragment fragment) {
		fragment.agreementRead = true;
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		progressDialog = DialogUtils.createLoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_register3, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each listener here and below is built with this fragment so it can reach its fields.
		view.findViewById(R.id.login_back_btn).setOnClickListener(new BackClickListener3(this));

		phoneInput = (EditText) view.findViewById(R.id.register_phone);
        // This only limits the keyboard to digits. The number is still checked with DialogUtil.isMobileNumber
        // before any request is sent.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		authCodeInput = (EditText) view.findViewById(R.id.et_auth_code);
		phoneInput.addTextChangedListener(new PhoneTextWatcher2(this));
		authCodeInput.addTextChangedListener(new AuthCodeTextWatcher2(this));
		agreementImage = (ImageView) view.findViewById(R.id.register_xieyi_img);
		agreementImage.setOnClickListener(this);
			
		
		agreementText = (TextView) view.findViewById(R.id.tv_register_xieyi);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.setOnClickListener(this);

		authCodeButton = (Button) view.findViewById(R.id.btn_get_auth_code);
		authCodeButton.setOnClickListener(this);
		
		nextButton = (Button) view.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		//logo
		logoImage = (ImageView) view.findViewById(R.id.login_logo);
		rootLayout = (LinearLayoutView) view.findViewById(R.id.ll_root_view);
		// Keyboard show and hide events come back through stateChange, which toggles the logo.
		rootLayout.setKeyBordStateListener(this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("register_first_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("register_first_page");
		MobclickAgent.onPause(context);
        // Without a timer the button and firstSend are left as they are.
        if(timer != null){
            timer.cancel();
            firstSend = true;
            authCodeButton.setText(R.string.get_authcode);
            authCodeButton.setEnabled(true);
        }

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_auth_code: // 获取校验码按钮被点击
			// The offline check comes before event tracking, so no event is logged when there is
			// no network.
			if(!NetworkUtils.isNetworkAvailable(context)){
				ToastUtils.showToast(context, R.string.no_network);
				return;
			}
			EventTracker.onEvent(getActivity(),"register_fir_get_authcodeBtn");			
			phone = phoneInput.getText().toString().trim();
			// An empty number gets its own message before the format check runs.
			if(phone.equals("")){
                ToastUtils.showToast(context, R.string.phone_null_error);
			} else if(DialogUtil.isMobileNumber(phone)){
				verifyState = 0;
				// Both branches disable the button and show "sending"; only the type differs, e.g.
				// the first tap sends type "0" and, once firstSend is false, a later tap sends
				// "1".
				if(firstSend){
					authCodeButton.setText(R.string.sending);
					authCodeButton.setEnabled(false);
					// sendSmsCode repeats the network check before building the request.
					sendSmsCode("/user/sendsmscode", "mobile", phone, "0");
				}else{
					authCodeButton.setText(R.string.sending);
					authCodeButton.setEnabled(false);
					sendSmsCode("/user/sendsmscode", "mobile", phone, "1");
				}
			}else{
				Toast.makeText(context, R.string.phone_error_hint, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.next_btn:
			EventTracker.onEvent(getActivity(),"register_fir_user_nextBtn");
			phone = phoneInput.getText().toString().trim();
            boolean phoneCheckOk = DialogUtil.isMobileNumber(phone);
            if(phoneCheckOk){
                // Only state 0 is handled; any other verifyState makes the next button do nothing.
                switch (verifyState) {
                    case 0: // 未校验
                        // The number is read again from the field rather than taken from phone, so
                        // both hold the same trimmed text.
                        String phoneNum = phoneInput.getText().toString().trim();
                        String verifyCode = authCodeInput.getText().toString().trim();
                        if(!NetworkUtils.isNetworkAvailable(context)){
                            ToastUtils.showToast(context, R.string.no_network);
                            return;
                        }
                        Map<String,Object> requestData = new HashMap<String, Object>();
                        requestData.put("mobile",phoneNum);
                        requestData.put("verify_code",verifyCode);

                        // Fixed base address joined with the check path; the same path is given to
                        // the listener.
                        String checkCodeUrl = "https://userapi.service.example" + "/user/checksmscode";
                        // 1: POST
                        ParamStringRequest checkCodeRequest = new ParamStringRequest(context,1,checkCodeUrl,requestData,
                                new StringResponseListener(checkCodeCallback,context,"/user/checksmscode",false));
                        // The Cookie header comes from UserInfo, as in sendSmsCode.
                        checkCodeRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
                        checkCodeRequest.setTag(RequestManager.buildTag(TAG));
                        // Same settings as in sendSmsCode: a forced update with the cache expiry
                        // set to zero seconds.
                        checkCodeRequest.setForceUpdate(true);
                        checkCodeRequest.setCacheExpireTime(TimeUnit.SECONDS,0);
                        RequestManager.addRequest(checkCodeRequest);

                        break;
                }
            } else {
                Toast.makeText(context, R.string.phone_error_hint, Toast.LENGTH_SHORT).show();
            }
			break;
		case R.id.register_xieyi_img:
			EventTracker.onEvent(getActivity(),"register_fir_user_agreementBtn");
			// Unchecking always disables next and dims its text to a white with alpha 0x7F, about
			// half opacity.
			if(agreementChecked){
				agreementChecked = false;
				agreementImage.setImageResource(R.drawable.register_uncheck);			
				nextButton.setEnabled(false);
				nextButton.setTextColor(Color.parseColor("#7FFFFFFF"));
			}else{
				agreementChecked = true;
				agreementImage.setImageResource(R.drawable.register_check);
				// Checked but not read, for example, leaves next disabled and dimmed.
				if(agreementRead){
					nextButton.setEnabled(true);
					nextButton.setTextColor(Color.parseColor("#FFFFFFFF"));
				}else{
					nextButton.setEnabled(false);
					nextButton.setTextColor(Color.parseColor("#7FFFFFFF"));
				}	
			}
			break;
            
		case R.id.tv_register_xieyi:
			// Shows the agreement text in a dialog; a tap on its layout or on its text goes to a
			// listener that holds the dialog.
			CustomDialog xieyiDialog = new CustomDialog(context,R.layout.register_xieyi, R.style.customDialog);
			xieyiDialog.setCanceledOnTouchOutside(true);
			xieyiDialog.show();
			LinearLayout xieyiLayout = (LinearLayout) xieyiDialog.findViewById(R.id.dialog_ll);
			TextView tv = (TextView) xieyiDialog.findViewById(R.id.tv_xieyi);
			xieyiLayout.setOnClickListener(new XieyiDialogDismissListener(this,xieyiDialog));
			tv.setOnClickListener(new XieyiTextDismissListener(this,xieyiDialog));
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Builds a POST body of {key: value, "type": type}, e.g. {"mobile": "<number>", "type": "0"},
	 * and queues it with the response going to sendCodeCallback.
	 */
	private void sendSmsCode(String path,String key,String value,String type) {
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtils.showToast(context, R.string.no_network);
			return;
		}
		Map<String,Object> requestData = new HashMap<String, Object>();
		requestData.put(key,value);
		requestData.put("type",type);

		// The base address is joined with path, which is also passed to the listener.
		String checkCodeUrl = "https://userapi.service.example" + path;
		// 1: POST
		ParamStringRequest checkCodeRequest = new ParamStringRequest(context,1,checkCodeUrl,requestData,
				new StringResponseListener(sendCodeCallback,context,path,false));
		checkCodeRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		checkCodeRequest.setTag(RequestManager.buildTag(TAG));
		checkCodeRequest.setForceUpdate(true);
		checkCodeRequest.setCacheExpireTime(TimeUnit.SECONDS,0);
		RequestManager.addRequest(checkCodeRequest);
	}
	
	

	@Override
	public void stateChange(int state) {
		// State 1 hides the logo while the keyboard is up; values other than 0 and 1 are ignored.
		switch (state) {
		case 0:
			//软键盘没被弹出
			logoImage.setVisibility(View.VISIBLE);
			break;
		case 1:
			logoImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 666 finishes the host activity, passing RESULT_OK up to
		// its caller.
		if(resultCode == Activity.RESULT_OK && requestCode == 666){
			if(getActivity() != null){
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}

}
