/*
 * Handles the response to a request made from WordFirstStudyFragment. The fragment's progress
 * dialog is shown before the request and closed on finish or error. A 200 status stops sound
 * playback and finishes the activity. Any other parsed status shows a load-failure toast, a
 * request error shows the error toast, and a body that fails to parse is only logged.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.ToastUtils;

class FirstStudySummaryCallback implements StringResponseCallback {
    final WordFirstStudyFragment fragment ;

    FirstStudySummaryCallback(WordFirstStudyFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onRequestSuccess(String result) {
        try {
            BaseBean bean = JSON.parseObject(result, BaseBean.class);
            if (bean != null && "200".equals(bean.getStatus_code())) {
                // All UI work is guarded by getActivity(), so a response arriving after the
                // fragment detaches does nothing.
                if (fragment.getActivity() != null) {

                    //停止声音播放动画
                    SoundPlayer.getInstance(fragment.getActivity()).stop();

                    fragment.getActivity().finish();
                }
            } else {
                if (fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The user sees no toast and the activity stays open.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        // Closing here as well as in onRequestError is harmless, because each close checks
        // isShowing first.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
