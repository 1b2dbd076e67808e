/*
 * Callback for the prediction detail request. It shows the fragment's progress dialog before the
 * call, parses the JSON into GreExpResponse and hands it to handleDetailResponse, then starts the
 * history request through requestHistory. On failure it closes the dialog and replaces the history
 * list with the entry layout.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreExpResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

/*
 * 预测内容详情的 网络请求
 */
class GreExpRequestCallback implements StringResponseCallback {
    final GreExpDetailFragment fragment;

    GreExpRequestCallback(GreExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            GreExpResponse greExpResponse = JSON.parseObject(result, GreExpResponse.class) ;
            // 处理数据，更新UI
            fragment.handleDetailResponse(greExpResponse);
            // The history request starts only after the detail has been handled. If parsing or
            // handleDetailResponse throws, it is skipped and the catch block closes the dialog
            // instead.
            fragment.requestHistory();
        } catch (Exception e) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }


    @Override
    public void onRequestPreExecute() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        // Once the fragment is detached, only the dialog is closed and the views are left
        // untouched.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.lv_history.setVisibility(View.GONE);
        fragment.ll_entry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestCancel() {

    }
}
