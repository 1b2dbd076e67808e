/*
 * Turns the JSON reply of the lesson-info request into a LiveLessonResponse and hands its data to
 * PlayCourseActivity.startLesson; a request error is shown as a toast over the same activity.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.LiveLessonResponse;
import com.velvora.toelfzj.request.RequestError;

/**
 * The live lesson's content (getLessonInfo).
 */
class LiveLessonCallback implements RequestCallback {

    final PlayCourseActivity activity;

    LiveLessonCallback(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String content) {
        try {
            LiveLessonResponse response = JSON.parseObject(content, LiveLessonResponse.class);
            // Appending "" compares the status as text, so a code of 200 passes whether it parses
            // as a number or as a string; any other code, or a missing data object, ends here
            // without a message.
            if (response != null && "200".equals(response.getStatus_code() + "") && response.data != null) {
                activity.startLesson(response.data);
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        ErrorToaster.show(activity, error);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
    }
}
