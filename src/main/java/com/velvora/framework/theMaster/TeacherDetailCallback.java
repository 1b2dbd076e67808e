/*
 * Handles the teacher profile response for the detail screen. For a response with status 200 and
 * data, it loads the photo, reveals the info block, starts the course and comment requests and
 * fills in the text views. In every outcome it hides the shared progress dialog.
 */
package com.velvora.framework.theMaster;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.R;
import com.velvora.framework.model.TeacherDetailBean;
import com.velvora.framework.model.TeacherDetailResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

class TeacherDetailCallback extends BaseRequestCallback {
	final TeacherDetailActivity activity;

	TeacherDetailCallback(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public
	void onRequestPreExecute() {
		if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
	}

	@Override
	public
	void onRequestSuccess(String responseBody) {
		try {
            TeacherDetailResponse info = JSON.parseObject(responseBody, TeacherDetailResponse.class);
            // The status code is compared as a string, so both a numeric 200 and "200" match. Any
            // other code leaves the info block hidden and starts no further requests.
            if (info != null && info.getData() != null && "200".equals(info.getStatus_code() + "")) {
                TeacherDetailBean detailBean = info.getData();
                // An empty image URL skips the load and leaves the photo view as it was.
                if (!TextUtils.isEmpty(detailBean.getTeacher_med_image())) {
                    ImageLoader.getInstance().displayImage(detailBean.getTeacher_med_image(), activity.photoView, activity.imageOptions);
                }
                activity.infoLayout.setVisibility(View.VISIBLE);
                // Courses and comments are requested only here, after a valid profile, so a failed
                // profile request leaves both sections empty.
                activity.loadCourses(activity.teacherId);
                activity.loadComments(activity.teacherId);
                // The title becomes "Master  " followed by the name, with two spaces between them.
                activity.titleView.setText("Master  " + detailBean.getTeacher_name());
                activity.nameView.setText(detailBean.getTeacher_name());
                activity.clickNumView.setText(activity.getResources().getString(R.string.click_count_format, detailBean.getTeacher_course_click_num()));
                activity.introduceView.setText(detailBean.getTeacher_introduce());
                activity.yearsView.setText(detailBean.getTeacher_years());
                activity.backgroundView.setText(detailBean.getTeacher_background());
            }

            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception e) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
            // Unlike in the comment callback, a parse or binding exception here also shows a
            // load-failure toast.
            ErrorToaster.show(activity, R.string.load_net_data_failure);
        }
	}

	@Override
	public
	void onRequestError(RequestError error) {
        super.onRequestError(error);

		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
		ErrorToaster.show(activity, error);
	}
}
