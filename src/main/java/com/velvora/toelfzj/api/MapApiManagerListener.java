/*
 * Adapts a network library listener for map responses into MapApiBizListener callbacks. onSuccess
 * reads status_code from the map and treats a missing code as 200. When isJudgeLogin is set and
 * is_login is false, it logs the user out, broadcasts a logout action and opens the login screen
 * instead of calling back. Codes 200 and 201 go to onRequestSuccess, and any other code is packed
 * into a RequestError with msg, msg_en and data. Transport errors produce an empty RequestError.
 */
package com.velvora.toelfzj.api;

import android.content.Context;
import android.content.Intent;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.Map;

public class MapApiManagerListener extends Listener<Map<String, Object>>
{
    private MapApiBizListener mListener;
    private Context mContext;
    private String mRequestPath;
    private int mRequestMethod;
    private boolean isJudgeLogin;
    
    public MapApiManagerListener(MapApiBizListener listener,Context context, String requestPath, int requestMethod, boolean judgeLogin) {
    	mListener = listener;
    	mContext = context;
    	mRequestPath = requestPath;
    	mRequestMethod = requestMethod;
    	isJudgeLogin = judgeLogin;
    }
    
    /**
     * No method is given here, so mRequestMethod stays 0.
     */
    public MapApiManagerListener(MapApiBizListener listener,Context context, String requestPath, boolean judgeLogin) {
    	mListener = listener;
    	mContext = context;
    	mRequestPath = requestPath;
    	isJudgeLogin = judgeLogin;
    }
    
    /**
     * isJudgeLogin stays false with this constructor, so the login branch that needs mContext is
     * never reached.
     */
    public MapApiManagerListener(MapApiBizListener listener) {
    	mListener = listener;
    }
    
    @Override
    public void onPreExecute() {
    	mListener.onRequestPreExecute();
    }

    @Override
    public void onSuccess(Map<String, Object> response) {
        if(response == null) {
        	LogUtil.logDebug("服务器返回空");
        } else {
        	Object statusObj = response.get("status_code");
        	// Concatenation turns any number type into text, and parseDouble then accepts forms
        	// like "200.0", which the int cast truncates to 200.
        	String statusCode = statusObj == null ? "" : statusObj + "";
        	if("".equals(statusCode)) {
        		statusCode = "200"; //没有返回status_code，默认为200
        	}
        	int status_code = (int) Double.parseDouble(statusCode);
        	
        	//判断用户token是否有效 
        	if(isJudgeLogin) {
        		boolean is_login = (Boolean) response.get("is_login");
            	if(!is_login) {
            		UserInfo.getInstance(mContext).logout();
                    mContext.sendBroadcast(new Intent("com.velvora.toelfzj.LOGOUT_ACTION"));
                    
                	Intent intent = BaseActivity.createLoginIntent(mContext);
        			mContext.startActivity(intent);
            		// Returning here means neither the success nor the error callback runs for
            		// this response.
            		return;
            	}
        	}
        	
        	//解析数据
        	if(status_code == 200 || status_code == 201) {
        		mListener.onRequestSuccess(response);
	        } else {
	        	RequestError error = new RequestError();
	        	
	        	String msg = (String) response.get("msg");
	        	// msg_en defaults to an empty string when its key is missing, while msg is left
	        	// null if absent.
	        	String msgEn = "";
	        	if(response.containsKey("msg_en"))
	        		msgEn = (String) response.get("msg_en");
	        	error.errCode = status_code;
	        	error.msg = msg;
	        	error.msg_en = msgEn;
	        	error.data = response.get("data");
	    		mListener.onRequestError(error);
	        }
        }
    }
    
    private boolean isRequireLogin() {
    	return false;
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
	}
}
