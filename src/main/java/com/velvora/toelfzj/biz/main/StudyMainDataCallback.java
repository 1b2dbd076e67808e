/*
 * Handles the study main data response for a study fragment, copying one message for each of four
 * skills into the fragment's writingWarn, listeningWarn, speakingWarn and readingWarn fields. It
 * does no view work and no dialog handling; errors go to the base callback.
 */
package com.velvora.toelfzj.biz.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.toelfzj.Models.StudyData;
import com.velvora.toelfzj.Models.StudyMainResponse;
import com.velvora.toelfzj.utils.LogUtil;

class StudyMainDataCallback extends BaseRequestCallback {
    final StudyMainFragment fragment;
    StudyMainDataCallback(StudyMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String s) {
        try {
            StudyMainResponse studyMainResponse = JSON.parseObject(s, StudyMainResponse.class);
            if (studyMainResponse != null) {
                StudyData studyData = studyMainResponse.getData();
                // Nothing is copied unless the body parses, has data, the fragment is still
                // attached and status_code is the string 200.
                if (studyData != null) {
                    if (fragment.getActivity() != null) {
                        if ("200".equals(studyMainResponse.getStatus_code())) {
                            // Writing takes its message from word_info; if any of the four info
                            // objects is missing the call throws, the catch logs it, and warnings
                            // assigned before that point stay set.
                            fragment.writingWarn = studyData.getWord_info().getMsg();
                            fragment.listeningWarn = studyData.getListening_info().getMsg();
                            fragment.speakingWarn = studyData.getSpeaking_info().getMsg();
                            fragment.readingWarn = studyData.getReading_info().getMsg();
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
    public void onRequestError(RequestError requestError) {
        super.onRequestError(requestError);

    }

    @Override
    public void onRequestCancel() {
    }
}
