package com.velvora.framework;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.request.RequestError;

/**
 * The exercise answer is graded on the device; the server only records it, so its reply is
 * only logged.
 */
class SubmitAnswerCallback implements RequestCallback {

    final CourseExerciseFragment fragment;

    SubmitAnswerCallback(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        Logger.log("提交答案成功：" + response);
    }

    @Override
    public void onRequestError(RequestError error) {
        Logger.log("提交答案失败");
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
    }
}
