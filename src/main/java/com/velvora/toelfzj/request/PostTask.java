/*
 * Sends a form POST with the user's cookie while a non-cancelable progress dialog is shown, and
 * reports the result to a PostCallback. post builds a ParamStringRequest from the stored URL and
 * parameters and queues it through RequestManager. PostListener then reads this object's
 * postCallback and progressDialog to finish the exchange.
 */
package com.velvora.toelfzj.request;

import android.app.ProgressDialog;
import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>Title:PostTask.java </p>
 * <p>Description: 此类为Post请求类</p>
 */
public class PostTask {
    static final String TAG = PostTask.class.getSimpleName();
    private Context context;
    private String url;
    private String tag;
    private Map<String, Object> params;
    /**
     * Receives successed with the raw reply, or fail; only PostListener calls it.
     */
    PostCallback postCallback;//不携带进度回调
    ProgressDialog progressDialog;

    /**
     * context must be non-null, because the dialog and its message are built immediately.
     */
    public PostTask(Context context, String url, String tag, Map<String, Object> params,PostCallback postCallback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.postCallback = postCallback;
        this.tag = tag;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getResources().getString(R.string.posting));
    }


    /**
     * Field initializers run before the constructor body, so PostListener receives this before
     * postCallback is set. This works because it reads the fields only when callbacks arrive.
     */
    private StringResponseCallback responseCallback = new PostListener(this);


    /**
     * POST
     */
    public void post() {
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) { // 如果没有网络
                // When offline, only a toast is shown; the callback is not called and no dialog
                // appears.
                ToastUtils.showToast(context, R.string.no_network);
            } else {
                ParamStringRequest request = new ParamStringRequest(context, Request.Method.POST, url,
                        params, new StringResponseListener(responseCallback, context, tag, true));
                request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
                // The Netroid tag comes from the class name TAG, while the tag argument goes to
                // the StringResponseListener.
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                if (request != null) {
                    RequestManager.addRequest(request);
                }

                progressDialog.show();
            }
        }
    }

    /**
     * <p>Title : PostCallback</p>
     * <p>Description : 此接口主要用于在post回调是拦截处理</p>
     */
    public interface PostCallback {

        /**
         * 请求成功,返回数据
         */
        public void successed(String response);

        /**
         * 请求失败
         */
        public void fail();
    }
}
