/*
 * Handles the response that loads candidate words for the filter. A 200 status with a non-empty
 * data string is parsed a second time into FilterWordData, and its candidates are appended to the
 * fragment's list. A numeric status of 400 or more, or any request error, shows a filter-error
 * toast, sets exitShown and hasError, and removes pending 2222 messages to stop the timer. The
 * progress dialog is closed in onRequestFinish.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.FilterWordResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class FilterWordCallback implements StringResponseCallback {
    final WordFilterFragment fragment;

    FilterWordCallback(WordFilterFragment fragment) {
        this.fragment = fragment ;
    }


    @Override
    public void onRequestSuccess(String result) {

        try {
            FilterWordResponse response = JSON.parseObject(result, FilterWordResponse.class);
            if (response != null) {
                String status_code = response.getStatus_code();
                if ("200".equals(status_code)) {
                    // data holds a JSON string nested inside the response, which is why a second
                    // parse follows.
                    String data = response.getData();

                    if (!TextUtils.isEmpty(data)) {
                        if (fragment.getActivity() != null) {
                            FilterWordData wordData = JSON.parseObject(data, FilterWordData.class);
                            if (wordData != null) {
                                List<CadicatesBean> words = wordData.getCandidates();

                                // Candidates are appended to whatever the list already holds
                                // rather than replacing it.
                                fragment.candidates.addAll(words);
                            }
                        }
                    }
                } else if (StringUtils.isNumeric(status_code)) {
                    int statusCode = Integer.parseInt(status_code);
                    if (statusCode >= 400) {
                        //逻辑错误则提示
                        if (fragment.getActivity() != null) {
                            ToastUtils.showToast(fragment.getActivity(), R.string.word_filter_error);

                            // exitShown stops ProgressHandler from advancing the timer, and
                            // removing the 2222 messages ends its tick loop.
                            fragment.exitShown = true;
                            fragment.hasError = true;
                            fragment.handler.removeMessages(2222);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }

        // showProgressOnFinish is reset once the request ends, whatever the outcome.
        fragment.showProgressOnFinish = false;
    }

    @Override
    public void onRequestError(ResponseResult result) {
        //加载数据失败总是导致单词筛选不能继续
        ToastUtils.showToast(fragment.getActivity(), R.string.word_filter_error);

        fragment.exitShown = true;
        fragment.hasError = true;
        fragment.handler.removeMessages(2222);
    }

    @Override
    public void onRequestCancel() {

    }
}
