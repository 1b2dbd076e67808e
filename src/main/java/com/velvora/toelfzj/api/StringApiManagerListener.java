/*
 * Adapts a network library listener for text responses into StringApiBizListener callbacks.
 * onSuccess parses the text as JSON and reads status_code, where a missing code means 200 and an
 * unparseable one means 404. When isJudgeLogin is set and is_login is false, it logs out, finishes
 * other activities and opens the login screen without calling back. Codes 200 and 201 pass the
 * original text to onRequestSuccess, and other codes become a RequestError carrying msg and data.
 * JSON parse failures and transport errors also reach onRequestError.
 */
package com.velvora.toelfzj.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;

public class StringApiManagerListener extends Listener<String>
{
    private StringApiBizListener mListener;
    private Context mContext;
    private String mRequestPath;
    private int mRequestMethod;
    private boolean isJudgeLogin;
    
    public StringApiManagerListener(StringApiBizListener listener,Context context, String requestPath, int requestMethod, boolean judgeLogin) {
    	mListener = listener;
    	mContext = context;
    	mRequestPath = requestPath;
    	mRequestMethod = requestMethod;
    	isJudgeLogin = judgeLogin;
    }
    
    /**
     * mRequestMethod stays 0 with this constructor, so the POST comparison in isRequireLogin never
     * matches.
     */
    public StringApiManagerListener(StringApiBizListener listener,Context context, String requestPath, boolean judgeLogin) {
    	mListener = listener;
    	mContext = context;
    	mRequestPath = requestPath;
    	isJudgeLogin = judgeLogin;
    }
    
    @Override
    public void onPreExecute() {
    	mListener.onRequestPreExecute();
    }

    @Override
    public void onSuccess(String response) {
        if(response == null) {
        	LogUtil.logDebug("服务器返回空");
        } else {
        	JSONObject baseReuslt;
        	// Malformed text makes fastjson throw; that case is reported as an error with only msg
        	// set, so onRequestSuccess never receives unparseable text.
        	try {
        		baseReuslt = JSONObject.parseObject(response);
        	} catch (Exception e) {
        		RequestError error = new RequestError();
        		error.msg = "服务器出现故障";
        		mListener.onRequestError(error);
        		return;
        	}
        	// A null parse result is only logged, and no success or error callback is made.
        	if(baseReuslt == null) {
            	LogUtil.logDebug("服务器返回空");
            } else {
	        	String statusCode = baseReuslt.getString("status_code");
	        	if(TextUtils.isEmpty(statusCode)) {
	        		statusCode = "200"; //没有返回status_code，默认为200
	        	}
	        	
	        	// 404 is kept when statusCode is not numeric, so "abc" ends as error code 404,
	        	// while "201.0" parses to 201.
	        	int status_code = 404;
	        	try {
	        		status_code = (int) Double.parseDouble(statusCode);
	        	} catch (Exception e) {
	        	}
	        	
	        	//判断用户token是否有效 
	        	if(isJudgeLogin) {
	        		boolean is_login = baseReuslt.getBoolean("is_login");
	            	if(!is_login) {
	            		UserInfo.getInstance(mContext).logout();
	        			ActivityStack.getInstance().finishOthers(mContext);
	                	Intent intent = BaseActivity.createLoginIntent(mContext);
	                	mContext.startActivity(intent);
	            		return;
	            	}
	        	}
	        	
	        	//解析数据
	        	if(status_code == 200 || status_code == 201) {
	        		// The unparsed text is passed on, so the caller parses the body itself.
	        		mListener.onRequestSuccess(response);
		        } else {
		        	RequestError error = new RequestError();
		        	
		        	String msg = baseReuslt.getString("msg");
		        	error.errCode = status_code;
		        	error.msg = msg;
		        	// data is read as a string, so an object value arrives as its JSON text.
		        	error.data = baseReuslt.getString("data");
		    		mListener.onRequestError(error);
		        }
            }
        }
    }
    
    private boolean isRequireLogin() {
    	boolean isRequireLogin = false;
    	// True only for these paths, and for /learning/processes only when mRequestMethod is POST.
    	if(("/seat/toelfseatsubscriptions").equals(mRequestPath)
	    || ("/feedback/feedbacks").equals(mRequestPath)
	    || ("/learning/dailyaims").equals(mRequestPath)
	    || (("/learning/processes").equals(mRequestPath) && Request.Method.POST == mRequestMethod)
	    ) {
    		isRequireLogin = true;
    	} 
    	return isRequireLogin;
    }   
    
    //所有http都需要
    private boolean isAllRequireLogin() {
    	// Starts true and turns false only for the listed public paths such as /user/login, so any
    	// other path, including a null mRequestPath, counts as requiring login.
    	boolean isRequireLogin = true;
    	if(("/home/home").equals(mRequestPath)
        || ("/user/login").equals(mRequestPath)
        || ("/user/wxlogin").equals(mRequestPath)
        || ("/user/logout").equals(mRequestPath)
	    || ("/user/register").equals(mRequestPath)
	    || ("/activities/activities").equals(mRequestPath)
	    || ("/word/news").equals(mRequestPath)
	    || ("/user/sendsmscode").equals(mRequestPath)
	    || ("/user/resetpassword").equals(mRequestPath)
	    || ("/user/checkemailcode").equals(mRequestPath)
	    || ("/user/checksmscode").equals(mRequestPath)
	    || ("/user/sendemailcode").equals(mRequestPath)                       
	    || ("/activities/event").equals(mRequestPath)                       
	    ) {
    		isRequireLogin = false;
    	} 
    	return isRequireLogin;
    }
    
    
    
    
    @Override
    public void onError(NetroidError error) {
    	mListener.onRequestError(new RequestError());
    }

    @Override
    public void onFinish() {
    	mListener.onRequestFinish();
    }

	@Override
	public void onCancel() {
		// Unlike MapApiManagerListener, cancellation is forwarded to the business callback.
		mListener.onRequestCancel();
	}
}
