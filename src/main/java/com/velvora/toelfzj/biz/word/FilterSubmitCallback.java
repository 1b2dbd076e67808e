/*
 * Handles the network response for submitting word filter results. It shows the fragment's
 * progress dialog before the request and closes it on success or error. On a 200 status it marks
 * today as studying, adds the unknown and known id counts to the local studying and mastered
 * totals, and finishes the activity. Any other parsed status shows a load-failure toast and leaves
 * the activity open.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;

class FilterSubmitCallback  implements StringResponseCallback {

    final WordFilterFragment fragment ;
    FilterSubmitCallback(WordFilterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        // The dialog is closed before parsing, so it goes away even when the body is malformed and
        // the catch below runs.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }

        try {
            BaseBean bean = JSON.parseObject(result, BaseBean.class);
            // The status is compared as a string, so a null or any code other than "200" falls
            // through to the failure toast.
            if (bean != null && "200".equals(bean.getStatus_code())) {
                if (fragment.getActivity() != null) {
                    // 设置正在学习中的缓存字段
                    WordPrefs.setTodayStudying(fragment.getActivity(), 1);
                    // 增加正在学习的单词
                    if (fragment.unknownIds != null) {
                        // For example, 7 unknown ids and 13 known ids add 7 to the studying count
                        // and 13 to the mastered count.
                        WordPrefs.addStudyingNum(fragment.getActivity(), fragment.unknownIds.size());
                    }
                    // 增加已掌握的单词
                    if (fragment.knownIds != null) {
                        WordPrefs.addMasterNum(fragment.getActivity(), fragment.knownIds.size());
                    }

                    fragment.getActivity().finish();
                }
            } else {
                if (fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }
        } catch (Exception e) {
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

    /**
     * Left empty: the progress dialog is closed in onRequestSuccess and onRequestError instead.
     */
    @Override
    public void onRequestFinish() {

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
