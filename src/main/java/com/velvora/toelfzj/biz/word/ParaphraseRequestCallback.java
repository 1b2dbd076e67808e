/*
 * Handles a network request for the paraphrase fragment. It shows the fragment's progress dialog
 * before the request and hides it on finish or error. A response parsed as BaseBean with
 * status_code "200" ends the host activity with result code 666 and an intent carrying
 * isOver=true. Any other status shows a load-failure toast, and parse exceptions are only logged.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class ParaphraseRequestCallback implements StringResponseCallback {

    final WordParaphraseFragment fragment;

    ParaphraseRequestCallback(WordParaphraseFragment wordParaReviewFragment) {
        fragment = wordParaReviewFragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Every step that touches the dialog first checks getActivity(), so callbacks that arrive
        // after the fragment has detached do nothing.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            BaseBean result = JSON.parseObject(response, BaseBean.class);
            // The literal comes first, so a null status_code counts as failure rather than
            // throwing.
            if (result != null && "200".equals(result.getStatus_code())) {
                if (fragment.getActivity() != null) {
                    Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_review_summary);
                    intent.putExtra("isOver", true);
                    // setResult must run before finish for the caller to receive code 666 and the
                    // isOver extra.
                    fragment.getActivity().setResult(666, intent);
                    fragment.getActivity().finish();
                    fragment.getActivity().overridePendingTransition(R.anim.open_from_right, R.anim.open_to_left);
                }
            } else {
                if (fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult msg) {
        // The dialog is cancelled here as well as in onRequestFinish. Whichever of the two runs
        // second finds it hidden and skips the cancel.
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), msg);
        }
    }
}
