/*
 * Handles the lesson list request for LessonListFragment. Before the request it shows the loading
 * dialog, but only when needRefresh is false. On success it parses the JSON, stores the lessons on
 * the fragment and shows or hides the list. For a bought course that has a live lesson, it records
 * that lesson and opens a prompt whose listener leads into the fragment's unlock dialog. The
 * loading dialog is cancelled after both success and error.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.model.LessonCourseBean;
import com.velvora.framework.model.LessonListData;
import com.velvora.framework.model.LessonListResponse;
import com.velvora.framework.util.ListUtils;
import com.velvora.login.widget.AppWarnDialog;

class LessonListCallback extends BaseRequestCallback {

    final LessonListFragment fragment;

    LessonListCallback(LessonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            // A parse failure, or a null data or course further down, throws into the catch below,
            // where it is logged. The loading dialog is still cancelled after the try block.
            LessonListResponse respose = JSON.parseObject(response,
                    LessonListResponse.class);
            if (respose != null
                    && "200".equals("" + respose.getStatus_code())) {
                // Once this is false, later onRequestPreExecute calls show the loading dialog
                // again.
                fragment.needRefresh=false;
                LessonListData data = respose.data;
                // The fragment and the adapter keep this same list reference.
                fragment.lessonList = data.course.lesson;
                if (ListUtils.isEmpty(fragment.lessonList)) {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.footerLayout.setVisibility(View.GONE);
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    // The footer is hidden whether or not lessons came back.
                    fragment.footerLayout.setVisibility(View.GONE);
                    fragment.lessonAdapter.setCourses(fragment.lessonList);
                    fragment.lessonAdapter.notifyDataSetChanged();
                }
                // The live-lesson prompt is offered only when isBought is exactly 1.
                if (1 == fragment.isBought) {
                    LessonCourseBean livingBean= ListUtils.findLivingLesson(fragment.lessonList);
                    if(livingBean!=null){
                        // Set before the prompt opens, so the following unlock and detail requests
                        // use the live lesson's id.
                        fragment.selectedLessonId = livingBean.lesson_id;
                        AppWarnDialog dialog = new AppWarnDialog(fragment.getActivity(), R.style.app_warn_dialog);
                        dialog.show();
                        dialog.setOneButton(false);
                        dialog.setMessage("课程直播中，是否进入");
                        dialog.setYesButton("立即进入");
                        dialog.setNoButton("不进入");
                        // The listener gets this callback and reaches the fragment through its
                        // fragment field.
                        dialog.setListener(new LiveEnterDialogListener(this));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
        // Runs after the try and catch, so the dialog closes whether parsing succeeded or failed.
        if (fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
            if(!fragment.needRefresh)
                fragment.loadingDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        // A detached fragment has no activity; then nothing happens, not even cancelling the
        // dialog.
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null
                    && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
            ErrorToaster.show(fragment.getActivity(), requestError);
        }
    }
}
