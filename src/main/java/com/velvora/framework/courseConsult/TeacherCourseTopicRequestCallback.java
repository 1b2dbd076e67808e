/*
 * Loads a teacher topic page for TeacherCourseTopicActivity. It shows the progress dialog before
 * the request runs. On success it parses the JSON into CourseTopicResponse. When the status code
 * reads "200", it colours the content area, fills the teacher description and image, and hands the
 * course list to the adapter. Any exception during this work is caught, the dialog is closed and a
 * load-failure message is shown. A request error also closes the dialog and shows the error.
 */
package com.velvora.framework.courseConsult;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.R;
import com.velvora.framework.model.CourseTopicData;
import com.velvora.framework.model.CourseTopicResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

class TeacherCourseTopicRequestCallback extends BaseRequestCallback{

    final TeacherCourseTopicActivity activity;

    TeacherCourseTopicRequestCallback(TeacherCourseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        // Guards against a missing dialog and against showing one that is already visible.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String stringResult) {
        try {
            CourseTopicResponse response = JSON.parseObject(stringResult,
                    CourseTopicResponse.class);
            if (response != null) {
                CourseTopicData data = response.getData();

                // Status code text must be "200" and data non-null. Otherwise nothing on screen
                // changes, but the dialog is still closed below.
                if (data != null && ("200").equals("" + response.getStatus_code())) {
                    activity.topics = data.getCourse();
                    activity.teacher = data.getTopic();
                    // The topic colour arrives without a leading "#", so it is prefixed, e.g.
                    // "ff6600" becomes "#ff6600". A value parseColor rejects throws
                    // IllegalArgumentException, which lands in the catch below.
                    activity.contentLayout.setBackgroundColor(Color.parseColor("#"
                            + activity.teacher.getTopic_color()));
                    activity.teacherNameText.setText(activity.teacher.getTopic_desc());
                    ImageLoader.getInstance().displayImage(activity.teacher.getTopic_img(), activity.avatarImage,
                            activity.imageOptions);
                    // The adapter receives the same list reference the item click listener reads,
                    // keeping click positions and rows in step.
                    activity.adapter.setTopics(activity.topics);
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
            }

            // Closes the dialog on the normal path whether or not the status check passed.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception ex) {
            // Failures during parsing or binding, including a missing topic block, close the
            // dialog here and show the generic load_net_data_failure message.
            ex.printStackTrace();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
            ErrorToaster.show(activity, R.string.load_net_data_failure);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        // Runs the base class handling first, then closes the dialog and shows the error details
        // through ErrorToaster.
        super.onRequestError(error);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity.context, error);
    }
}
