/*
 * Callback for a check request from the practice fragment, in which only the success path does any
 * work. If the response parses as WordNewCheckResponse with status_code "200" and non-null data,
 * the stored word-update flag is cleared through WordPrefs. Parse exceptions are logged, and the
 * other callbacks are empty.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordNewCheckData;
import com.velvora.toelfzj.Models.WordNewCheckResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.WordPrefs;

class PracticeCheckRequestCallback implements StringResponseCallback {

    final WordPracticeFragment fragment;

    PracticeCheckRequestCallback(WordPracticeFragment wordPracticeFragment) {
        fragment = wordPracticeFragment;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String response) {
            try {
                WordNewCheckResponse result = JSON.parseObject(response, WordNewCheckResponse.class);
                if (result != null && "200".equals(result.getStatus_code())) {
                    WordNewCheckData data = result.getData();
                    // getActivity() supplies the context that WordPrefs writes through, so a
                    // detached fragment leaves the flag as it was.
                    if (data != null && fragment.getActivity() != null) {
                        data.getState();
                        WordPrefs.setWordHaveUpdate(fragment.getActivity(), false);
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebug("json数据异常");
                LogUtil.logException(e);
            }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult msg) {

    }
}
