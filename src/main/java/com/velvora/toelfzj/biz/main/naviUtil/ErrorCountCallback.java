/*
 * Handles the server reply for how many error-question practice items were finished today. It
 * shows the fragment's loading dialog before the request and cancels it on finish or error. On
 * success it writes the parsed count both into the fragment's successGoal text and into
 * ReadFinishHelper storage. It works through the fragment's package-visible progressDialog and
 * successGoal fields, so it relies on the fragment having been created and its view built.
 */
package com.velvora.toelfzj.biz.main.naviUtil;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.PullErrorBean;
import com.velvora.toelfzj.Models.PullErrorResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.exam.readfinish.ReadFinishHelper;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;

/**
 * <p>错题练习已完成数的请求回调</p>
 */
class ErrorCountCallback implements StringResponseCallback {

    /**
     * The fragment whose dialog and text view this callback updates; fixed at construction.
     */
    final SpecialPracticeFragment fragment;

    ErrorCountCallback(SpecialPracticeFragment f) {
        fragment = f;
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is only touched while the fragment is attached, and the isShowing check
        // avoids calling show on a dialog already visible.
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (!fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            // Any exception from parsing or from the int conversion is caught below and only
            // logged, so the UI and stored count stay unchanged.
            PullErrorResponse bean = JSON.parseObject(json, PullErrorResponse.class);
            if (bean != null) {
                PullErrorBean error = bean.data;
                if (error != null) {
                    String count = error.correct_num;
                    // A missing count counts as zero: an empty or null correct_num becomes "0", so
                    // the text shows 0 and 0 is stored.
                    if (TextUtils.isEmpty(count)) {
                        count = "0";
                    }
                    // A non-numeric value such as "12a" skips all updates, leaving the text, the
                    // stored count and the error-type flag as they were.
                    if (StringUtils.isNumeric(count)) {
                        int finishNum = Integer.parseInt(count);
                        fragment.successGoal.setText(String.format(fragment.getResources().getString(R.string.today_finish), finishNum));
                        // Stores the count that the fragment's onResume reads back, so later
                        // resumes show it without another request.
                        ReadFinishHelper.setReadFinish(fragment.getActivity(), finishNum);
                        // 清除错题类型的标记
                        FirstKeyManager.setFirstKeyShown(fragment.getActivity(), FirstKeyManager.FirstKeyType.TYPE_ERROR, false);
                    }
                }
            }
        } catch (Exception e) {
            // Swallowed so that a malformed response cannot crash the screen.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {
        // Cancels only when the dialog is showing, so a dialog never shown is left alone.
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    /**
     * Nothing is undone on cancel; the dialog is not dismissed here.
     */
    @Override
    public void onRequestCancel() {
    }
}
