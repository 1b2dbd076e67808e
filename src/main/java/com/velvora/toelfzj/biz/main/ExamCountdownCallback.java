/*
 * Handles the exam countdown response for a study fragment, switching the countdown views between
 * a days-remaining layout and a plain message. It shares the fragment's progress dialog and
 * firstLoad flag with the stats callback: whichever pre-execute runs first with the flag set shows
 * the dialog and clears the flag. This callback closes the dialog only on error, and calls
 * loadWriteStatus on the fragment both after a parsed success and after an error.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.utils.LogUtil;

class ExamCountdownCallback extends BaseRequestCallback {
    final StudyMainFragment fragment;
    ExamCountdownCallback(StudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is shown only while the fragment is attached, the dialog exists and is
        // hidden; clearing firstLoad stops later requests from showing it again.
        if (null != fragment.getActivity() && null != fragment.progressDialog && !fragment.progressDialog.isShowing() && fragment.firstLoad){
            fragment.firstLoad = false;
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String s) {
        super.onRequestSuccess(s);
        try {
            // A missing data object makes the reads below throw; the catch only logs, so no view
            // changes and loadWriteStatus is not called.
            JSONObject responseObj = JSON.parseObject(s);
            JSONObject jsonObject = responseObj.getJSONObject("data");
            String show_msg = jsonObject.getString("show_msg");
            int line_days = jsonObject.getIntValue("line_days");
            String exam_time = jsonObject.getString("exam_time");

            fragment.loadWriteStatus();
            // With line_days 30 the count view reads 30 and the heading embeds exam_time; zero, a
            // negative or a missing count hides the count views and shows show_msg instead.
            if (line_days > 0) {
                fragment. leaveNumText.setVisibility(View.VISIBLE);
                fragment.leaveDayText.setVisibility(View.VISIBLE);
                fragment.editTimeHaveDayImage.setVisibility(View.VISIBLE);
                fragment.editTimeNoDayImage.setVisibility(View.GONE);

                fragment.leaveTimeText.setText("距离" + exam_time + "考试还有");
                fragment.leaveNumText.setText(line_days + "");
            } else {
                fragment.leaveNumText.setVisibility(View.GONE);
                fragment.leaveDayText.setVisibility(View.GONE);
                fragment.editTimeHaveDayImage.setVisibility(View.GONE);
                fragment.editTimeNoDayImage.setVisibility(View.VISIBLE);

                fragment.leaveTimeText.setText(show_msg);
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(RequestError requestError) {
        // An error closes the dialog but still loads the write status, as the success path does.
        if (null != fragment.getActivity() && null != fragment.progressDialog && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }
        fragment.loadWriteStatus();

    }
}
