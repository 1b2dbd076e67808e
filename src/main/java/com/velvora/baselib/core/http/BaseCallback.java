package com.velvora.baselib.core.http;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvora.baselib.util.DialogUtil;

/**
 * The reply of a text request: onStart before it goes out, onSuccess with the reply text,
 * onFailure when it fails; all on the main thread. With isShowToastWhenResultFailure a failure
 * also shows its message.
 */
public class BaseCallback extends RequestCallBack<String> {

    protected final Context context;

    private final boolean isShowToastWhenResultFailure;

    public BaseCallback(Context context, boolean isShowToastWhenResultFailure) {
        this.context = context;
        this.isShowToastWhenResultFailure = isShowToastWhenResultFailure;
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        onSuccess(responseInfo.result);
    }

    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (isShowToastWhenResultFailure) {
            DialogUtil.showToast(context, msg);
        }
    }
}
