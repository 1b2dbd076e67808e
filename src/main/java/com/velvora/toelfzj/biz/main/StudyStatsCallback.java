/*
 * Handles the study statistics response for a study fragment, writing four counts into the
 * reading, listening, speaking and writing text views. It shares the fragment's progress dialog
 * and firstLoad flag with the countdown callback: whichever pre-execute runs first with the flag
 * set shows the dialog and clears the flag. This callback closes the dialog both on finish and on
 * error.
 */
package com.velvora.toelfzj.biz.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.utils.LogUtil;

class StudyStatsCallback extends BaseRequestCallback {
    final StudyMainFragment fragment;
    StudyStatsCallback(StudyMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        // Closing on finish covers success and failure alike; if the error path has already closed
        // it, the isShowing check skips the second cancel.
        if (null != fragment.getActivity() && null != fragment.progressDialog && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        super.onRequestPreExecute();
        if (null != fragment.getActivity() && null != fragment.progressDialog && !fragment.progressDialog.isShowing() && fragment.firstLoad){
            fragment.firstLoad = false;
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String s) {
        super.onRequestSuccess(s);
        try{
            JSONObject responseObj = JSON.parseObject(s);
            JSONObject jsonObject = responseObj.getJSONObject("data");

            // getInteger returns an Integer, so a missing key unboxes null and throws; the catch
            // then leaves all four texts unchanged, since no text is set before every value is
            // read.
            int listeningAverage = jsonObject.getInteger("listening_average");
            int readingAverage = jsonObject.getInteger("reading_average");
            int spokenSum = jsonObject.getInteger("spoken_sum");
            int writingNum = jsonObject.getInteger("writing_num");

            // A reading_average of 65 shows the average-rate text ending in 65%.
            fragment.readNumText.setText("考生平均正确率" + readingAverage + "%");
            fragment. listenNumText.setText("考生平均正确率" + listeningAverage + "%");
            fragment.speakNumText.setText("已有" + spokenSum + "条录音");
            fragment.writeNumText.setText("已有" + writingNum + "人练习");



        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        super.onRequestError(requestError);
        if (null != fragment.getActivity() && null != fragment.progressDialog && fragment.progressDialog.isShowing()){
            fragment.progressDialog.cancel();
        }

    }
}
