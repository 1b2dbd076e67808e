/*
 * Second step of a password reset. It reads the account, the verification code and an account type
 * from the host activity's intent extras, lets the user type a new password and show or hide it,
 * and posts a reset request. On confirm, the password is validated and the network is checked. A
 * form map is then built with the account as either mobile or email, and the request is queued
 * through RequestManager with the session cookie. The response goes to callback, a
 * ResetPasswordResponseListener built around this fragment, and keyboard state changes show or
 * hide the logo.
 */
package com.velvora.toelfzj.biz.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.concurrent.TimeUnit;

public class AnewSetPawFragment extends Fragment implements OnClickListener, KeyBordStateListener {
    private static final String TAG = AnewSetPawFragment.class.getSimpleName();
    EditText passwordEdit;
    Button confirmButton;
    
    private String verifyCode;
    private String userAccount;
    /**
     * Filled in onViewCreated from the "type" extra, with -1 when the extra is missing.
     */
    private int type;
    ProgressDialog progressDialog;
    Context context;
    private LinearLayoutView rootView;
    private ImageView logoView;
	private boolean passwordVisible=true;  //true时点击后显示明文密码
	private ImageView showPawIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    	context = getActivity();
    	// Created once per fragment instance in onCreate, using the activity as context; onCreate
    	// must run before onViewCreated or onClick use context.
    	progressDialog = DialogUtils.createLoadingDialog(context);
    }
    @Override
    public void onResume() {
    	super.onResume();
    	// onPageStart here and onPageEnd in onPause use the same page name, so the analytics page
    	// timing brackets the time this fragment is in the foreground.
    	MobclickAgent.onPageStart("reset_password_second_page"); 
    	MobclickAgent.onResume(context); 
    }
    
    @Override
    public void onPause() {
    	super.onPause();
        MobclickAgent.onPageEnd("reset_password_second_page");
        MobclickAgent.onPause(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_forget_password,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	View backBtn = view.findViewById(R.id.login_back_btn);
    	backBtn.setOnClickListener(new AnewSetPawBackListener(this));
    	// The values come from the hosting activity's intent, not from fragment arguments, so
    	// whoever starts that activity must supply "type", "userAccount" and "code".
    	Bundle bundle = getActivity().getIntent().getExtras();
        type = bundle.getInt("type",-1);
        userAccount  = bundle.getString("userAccount","");
        verifyCode = bundle.getString("code", "");
        logoView = (ImageView) view.findViewById(R.id.login_logo);
        rootView = (LinearLayoutView) view.findViewById(R.id.ll_root_view);
        rootView.setKeyBordStateListener(this);
        passwordEdit = (EditText) view.findViewById(R.id.et_password);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		showPawIcon = (ImageView) view.findViewById(R.id.iv_show_paw);
		showPawIcon.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.sure_btn);
        confirmButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_show_paw:
        	EventTracker.onEvent(getActivity(), "reset_paw_sec_show_pawBtn");
        	// Each tap flips the flag, swaps the icon and switches the input type between the
        	// visible-password and the hidden-password variations, keeping TYPE_CLASS_TEXT in
        	// both.
        	if(passwordVisible){ 
        		passwordVisible = false;
        		showPawIcon.setImageResource(R.drawable.paw_hidder);
     			passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        	}else{
        		passwordVisible = true;
        		showPawIcon.setImageResource(R.drawable.paw_show);
     			passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        	}
        	break;
        case R.id.sure_btn:
        	EventTracker.onEvent(getActivity(), "reset_paw_sec_sureBtn");
            // Validation runs on the text as typed, while the value sent below is the trimmed
            // text.
            if (!DialogUtil.isValidPassword(passwordEdit.getText().toString())) {
                Toast.makeText(context, R.string.login_input_correct_password, Toast.LENGTH_SHORT).show();
            } else {
            	String password = passwordEdit.getText().toString().trim();
                String code = verifyCode;
                String account  = userAccount;
                int type_pass = type;
                // The network check comes after validation, so an invalid password is reported
                // even when offline, and nothing is queued when offline.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                	ToastUtils.showToast(context,R.string.no_network);
                	return;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // Type 0 sends the account as "mobile" with an empty "email"; any other value,
                // including the default -1, sends it as "email" with an empty "mobile". All four
                // keys are always present.
                if (type_pass==0) {
    			    map.put("new_password", password);
    				map.put("verify_code", code);
    				map.put("mobile", account);
    				map.put("email", "");
    			}else{
    				map.put("new_password", password);
    				map.put("verify_code", code);
    				map.put("mobile", "");
    				map.put("email", account);
    			}
            	// The request gets the full address, while StringResponseListener is given only
            	// the path, along with the callback field declared below.
            	ParamStringRequest request = new ParamStringRequest(context, 1, "https://api.example/user/resetpassword", map,
        				new StringResponseListener(callback, context,
        						"/user/resetpassword",false));
        		// The session cookie from UserInfo is attached so the server can tie the reset to
        		// the current session.
        		request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        		// The tag is derived from this class's simple name, so every request from this
        		// screen shares one tag.
        		request.setTag(RequestManager.buildTag(TAG));
        		request.setForceUpdate(true);
        		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        		RequestManager.addRequest(request);
            }
            break;
        }
    }
    
    /**
     * Created during field initialization, so it already exists when onClick builds a request; it
     * wraps this fragment, which lets the response handling reach the screen.
     */
    public StringResponseCallback callback = new ResetPasswordResponseListener(this);

	@Override
	public void stateChange(int state) {
		// State 0 shows the logo and state 1 hides it; any other value leaves its visibility as it
		// is.
		switch (state) {
		case 0:
			logoView.setVisibility(View.VISIBLE);
			break;

		case 1:
			logoView.setVisibility(View.GONE);
			break;
		}
	}

            
}
