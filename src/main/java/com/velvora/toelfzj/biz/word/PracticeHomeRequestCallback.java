/*
 * Runs the practice home request for the practice fragment. It shows the progress dialog before
 * sending, cancels it on finish or error, and toasts the error message on failure. A response with
 * status_code "200" and non-empty data records the save date, resets six study counters in
 * WordPrefs, sets days-future to -1 and refreshes the progress text. A non-200 status shows a
 * load-failure toast, and JSON errors are only logged.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordHomeResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;

class PracticeHomeRequestCallback implements StringResponseCallback {

    final WordPracticeFragment fragment;

    PracticeHomeRequestCallback(WordPracticeFragment wp) {
        fragment = wp;
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            WordHomeResponse result = JSON.parseObject(response, WordHomeResponse.class);
            if (result != null && "200".equals(result.getStatus_code())) {
                // Status 200 with null or empty data changes no prefs and leaves the progress text
                // as it was.
                if (!TextUtils.isEmpty(result.getData())) {
                    if (fragment.getActivity() != null) WordPrefs.saveWordSaveDate(fragment.getActivity());      //保存学习判断刷新日期
                    if (fragment.getActivity() != null) {
                        // The six resets run together in one block guarded by the attachment
                        // check, because each one needs the activity as its context.
                        WordPrefs.resetTodayStudied(fragment.getActivity());
                        WordPrefs.resetReviewNum(fragment.getActivity());
                        WordPrefs.resetReviewedNum(fragment.getActivity());
                        WordPrefs.resetTodayStudying(fragment.getActivity());
                        WordPrefs.resetStudyingNum(fragment.getActivity());
                        WordPrefs.resetMasterNum(fragment.getActivity());
                    }
                    WordPrefs.setDaysFuture(fragment.getActivity(), -1);
                    // Called after the prefs above have been written.
                    fragment.updateProgressText(true);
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
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult msg) {
        // The dialog is cancelled here as well as in onRequestFinish. Whichever runs second finds
        // it hidden and does nothing.
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), msg);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
