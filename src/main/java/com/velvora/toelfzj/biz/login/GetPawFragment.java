/*
 * First step of a password reset. The user enters a phone number or an email address, asks for a
 * verification code and then submits the code to be checked. The account text decides the route:
 * an email goes to the email-code paths with accountType 1, and a mobile number goes to the SMS
 * paths with accountType 0, where isSmsMode picks a "type" of "0" or "1". sendCode and checkCode
 * each build a form map, attach the session cookie and queue the request through RequestManager.
 * Their responses go to sendCodeCallback and checkCodeCallback, which both wrap this fragment, and
 * onActivityResult closes the host activity once request 888 comes back with RESULT_OK.
 */
package com.velvora.toelfzj.biz.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velvora.toelfzj.views.LinearLayoutView;
import com.velvora.toelfzj.views.LinearLayoutView.KeyBordStateListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class GetPawFragment extends Fragment implements OnClickListener, KeyBordStateListener {
    private static final String TAG = GetPawFragment.class.getSimpleName();
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button nextButton;

    //计时器handle
    Handler handler;
    
    //倒计时
    Timer timer;
    //获取验证码号码
    private String account;
    Context context;
    ProgressDialog progressDialog;
    /**
     * 0 for a mobile number and 1 for an email address; it is reassigned on each button tap before
     * any request is made.
     */
    int accountType;
    /**
     * For mobile accounts, true sends "type" "0"; false sends "type" "1" and logs the voice-code
     * event.
     */
    boolean isSmsMode = true;
    private LinearLayoutView rootView;
    private ImageView logoView;
    private LinearLayout agreementLayout;
    /**
     * Both callbacks are created during field initialization, before the constructor body runs,
     * and each holds a reference to this fragment.
     */
    public StringResponseCallback checkCodeCallback = new CodeCheckResponseListener(this);
    public StringResponseCallback sendCodeCallback = new CodeSendResponseListener(this);

    public GetPawFragment() {
        super();
        // The handler is built at construction time, so it already exists before onCreate or any
        // view is created.
        handler = new PhoneHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    	context = getActivity();
		progressDialog = DialogUtils.createLoadingDialog(context);
    }
   
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reset_password_first_page");
        MobclickAgent.onPause(context);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("reset_password_first_page"); 
    	MobclickAgent.onResume(context); 
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_register3,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	View backBtn = view.findViewById(R.id.login_back_btn);
    	backBtn.setOnClickListener(new GetPawBackListener(this));
    	Bundle bundle = getActivity().getIntent().getExtras();
    	// A non-empty "userEmail" extra prefills the account field; a missing or empty one leaves
    	// it blank with the phone hint showing.
    	String codeUserAccount  = bundle.getString("userEmail","");
    	agreementLayout = (LinearLayout) view.findViewById(R.id.ll_xieyi);
    	// The agreement row in the shared layout is hidden on this screen.
    	agreementLayout.setVisibility(View.GONE);
    	logoView = (ImageView) view.findViewById(R.id.login_logo);
        rootView = (LinearLayoutView) view.findViewById(R.id.ll_root_view);
        rootView.setKeyBordStateListener(this);
        phoneEdit = (EditText) view.findViewById(R.id.register_phone);
        phoneEdit.setHint(R.string.login_phone_hint);
        if(!TextUtils.isEmpty(codeUserAccount)){
        	phoneEdit.setText(codeUserAccount);
        }
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit = (EditText) view.findViewById(R.id.et_auth_code);
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        getCodeButton = (Button) view.findViewById(R.id.btn_get_auth_code);
        getCodeButton.setOnClickListener(this);
        nextButton = (Button) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_auth_code:
        	// The network check runs before the analytics event, so taps made while offline log
        	// nothing.
        	if (!NetworkUtils.isNetworkAvailable(context)) {
            	ToastUtils.showToast(context,R.string.no_network);
            	return;
            }
        	if(isSmsMode){ //普通短信，统计不同按钮
            	EventTracker.onEvent(getActivity(), "reset_paw_fir_get_authcodeBtn");
        	}else{
            	EventTracker.onEvent(getActivity(), "reset_paw_fir_get_voice_authcodeBtn");
        	}
        	account = phoneEdit.getText().toString().trim();
        	// An account that is empty after trimming only shows a toast and sends nothing.
        	if(account.equals("")){
            	ToastUtils.showToast(context,R.string.email_phone_null_hint);
        	}else{
        		// Email is tested first, so text that matched both patterns would be treated as an
        		// email.
        		if (DialogUtil.isEmail(account)){
                	accountType = 1;
        			// The button shows the sending text and is disabled before the request is
        			// queued, so further taps cannot send another request while it stays disabled.
        			getCodeButton.setText(R.string.sending);
                	getCodeButton.setEnabled(false);
        			sendCode("/user/sendemailcode","email",account,null);
        		}else if(DialogUtil.isMobileNumber(account)){
                	accountType = 0;
                	if(isSmsMode){
                		getCodeButton.setText(R.string.sending);
                    	getCodeButton.setEnabled(false);
        				sendCode("/user/sendsmscode","mobile", account, "0");
        			}else{
        				getCodeButton.setText(R.string.sending);
                    	getCodeButton.setEnabled(false);
        				// Same SMS path as above, but with "type" "1"; the event logged in this
        				// mode names it as the voice code.
        				sendCode("/user/sendsmscode","mobile", account, "1");
        			}
        			
        		}else{
        			Toast.makeText(context,R.string.valid_info_hint, Toast.LENGTH_SHORT).show();
        		}
        	}
        	break;
        case R.id.next_btn:
        	EventTracker.onEvent(getActivity(), "reset_paw_fir_nextBtn");
        	account = phoneEdit.getText().toString().trim();
        	// Any account that is neither an email nor a mobile number is rejected with a toast
        	// before accountType is touched.
        	if (DialogUtil.isEmail(account)||DialogUtil.isMobileNumber(account)) {
        		if (DialogUtil.isEmail(account)){
                	accountType = 1;
        		}else if(DialogUtil.isMobileNumber(account)){
                	accountType = 0;
        		}
        		
        		// Both the account and the code are read again from their fields and trimmed at
        		// submit time, not taken from the earlier send step.
        		if(accountType == 0){
        			checkCode("/user/checksmscode",phoneEdit.getText().toString().trim(),"mobile",codeEdit.getText().toString().trim());
        			
        		}else{
        			checkCode("/user/checkemailcode",phoneEdit.getText().toString().trim(),"email",codeEdit.getText().toString().trim());
        			
        		}
        	}else{
        		Toast.makeText(context,R.string.valid_info_hint, Toast.LENGTH_SHORT).show();
        	}
        	break;
        }
    }
    /**
     * The parameter named password carries the verification code, and key is "mobile" or "email".
     * For a mobile account with code 1234, the map is {mobile: the number, verify_code: "1234"}.
     */
    private void checkCode(String url,String phoneNumber, String key,String password) {
		// The next-button path calls this without checking the network first, so this is the only
		// offline check on that path.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context,R.string.no_network);
			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, phoneNumber);
			map.put("verify_code", password);
			// The request gets the full URL, while StringResponseListener receives only the path.
			String requestUrl = "https://api.example" + url;
			ParamStringRequest request = new ParamStringRequest(context, 1, requestUrl, map,
					new StringResponseListener(checkCodeCallback, context,
							url,false));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
    /**
     * type is null for email, and then no "type" key is sent. For an SMS request to a mobile
     * number, the map is {mobile: the number, from: "1", type: "0"}.
     */
    private void sendCode(String url,String key, String value,String type) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context,R.string.no_network);
			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, value);
			map.put("from", "1");//1表示是从安卓手机发送的验证码
			if (type != null) {
				map.put("type", type);
			}
			// As in checkCode, the full address goes to the request while the listener gets only
			// the path.
			String requestUrl = "https://api.example" + url;
			ParamStringRequest request = new ParamStringRequest(context, 1, requestUrl, map,
					new StringResponseListener(sendCodeCallback, context,
							url,false));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * Same logo handling as the second step: 0 shows the logo, 1 hides it, and other values do
	 * nothing.
	 */
	@Override
	public void stateChange(int state) {
		switch (state) {
		case 0:
			logoView.setVisibility(View.VISIBLE);
			break;

		case 1:
			logoView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 888 with RESULT_OK closes the host activity. The null check skips the
		// call if the fragment is no longer attached.
		if (resultCode==Activity.RESULT_OK&&requestCode == 888) {
			if(getActivity()==null){
				return;
			}
			getActivity().finish();
		}
	}

}
