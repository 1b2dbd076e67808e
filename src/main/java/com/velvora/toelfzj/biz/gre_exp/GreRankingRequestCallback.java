/*
 * Callback for GreListFragment's question list request. It shows the loading dialog before the
 * call, then turns the reply's "data" array into GreRankingBean objects, stores them in the
 * fragment and refreshes its adapter. The dialog is closed on every outcome; a parse failure shows
 * a short "数据异常" toast, and a request error is shown through ErrorToaster.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * 请求题目列表信息
 */
class GreRankingRequestCallback extends BaseRequestCallback {

    final GreListFragment fragment;

    GreRankingRequestCallback(GreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            // 处理数据，更新UI，然后关闭loading屏幕
            JSONArray array = JSON.parseObject(result).getJSONArray("data");
            fragment.rankings = JSON.parseArray(array.toString(), GreRankingBean.class);
            fragment.adapter.setRankings(fragment.rankings);
            fragment.adapter.notifyDataSetChanged();

            // The getActivity check leaves the dialog alone once the fragment is detached.
            if (fragment.getActivity() != null && fragment.progressDialog != null && fragment
                    .progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
            if (fragment.getActivity() != null && fragment.progressDialog != null && fragment
                    .progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The isShowing check keeps a repeated request from calling show a second time.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment
                .progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment
                .progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        if (fragment.getActivity() != null) {
            ErrorToaster.show(fragment.getActivity(), error);
        }
    }
}
