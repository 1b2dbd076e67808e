/*
 * Handles a lesson detail response for LessonListFragment. Status "0" shows the server's
 * lesson_msg as a toast, or a fixed fallback text when that is empty. Status "1" opens the lesson.
 * When location is "0" it saves a from-key and hands off to FrameworkHelper; otherwise it starts
 * LessonDetailActivity with selectedLessonId. The loading dialog is cancelled after both success
 * and error.
 */
package com.velvora.framework.coursedetail;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.LessonLessonData;
import com.velvora.framework.model.LessonLessonResponse;
import com.velvora.framework.util.FromKeyStore;

class LessonStatusCallback extends BaseRequestCallback{

    final LessonListFragment fragment;

    LessonStatusCallback(LessonListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            LessonLessonResponse lessonResponse = JSON.parseObject(response, LessonLessonResponse.class);
            if (lessonResponse != null
                    && "200".equals("" + lessonResponse.getStatus_code())) {
                LessonLessonData data= lessonResponse.data;
                // lesson_status is compared as a string. Any value other than "0" or "1" falls
                // through with no action.
                if("0".equals(data.lesson_status)){//不可用
                    if(!TextUtils.isEmpty(data.lesson_msg)){
                        ErrorToaster.show(fragment.getActivity(), data.lesson_msg);
                    }else {
                        ErrorToaster.show(fragment.getActivity(),"获取课程失败，请稍候再试");
                    }
                }else if("1".equals(data.lesson_status)){//可用
                    if("0".equals(data.location)){
                        // The from-key is stored before openLesson runs.
                        FromKeyStore.saveFromKey(fragment.getActivity(),"fromCourseDetail");
                        FrameworkHelper.openLesson(fragment.getActivity(),data.lesson_type,fragment.selectedLessonId);
                    }else {//本应用
                        // Every location other than "0", including null, opens the in-app detail
                        // screen.
                        Intent intent = new Intent(fragment.getActivity(),LessonDetailActivity.class);
                        intent.putExtra("lesson_id",fragment.selectedLessonId);
                        fragment.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
        // Runs after the try and catch, so the dialog closes even when parsing threw.
        if (fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        // A detached fragment gets no toast and no dialog cancel.
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null
                    && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
            ErrorToaster.show(fragment.getActivity(), requestError);
        }
    }
}
