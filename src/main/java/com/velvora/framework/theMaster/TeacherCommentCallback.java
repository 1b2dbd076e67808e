/*
 * Receives the response to the teacher comment request started by the detail screen and fills that
 * screen's comment list. It shows the activity's shared progress dialog before the request. It
 * hides the dialog on success, on a parse failure and on error.
 */
package com.velvora.framework.theMaster;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.model.TeacherCommentData;
import com.velvora.framework.model.TeacherCommentResponse;

import java.util.List;

class TeacherCommentCallback extends BaseRequestCallback {
	final TeacherDetailActivity activity;

	TeacherCommentCallback(TeacherDetailActivity activity) {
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
            TeacherCommentResponse commentResponse = JSON.parseObject(responseBody, TeacherCommentResponse.class);
            // The list is bound only when the parsed response and its data are both present; no
            // status code is checked here.
            if (commentResponse != null && commentResponse.getData() != null) {
                List<TeacherCommentData> comments = commentResponse.getData();
                activity.commentAdapter.setComments(comments);
                activity.commentList.setAdapter(activity.commentAdapter);
            }

            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception e) {
            // A parse failure only hides the dialog and shows the user no message.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
	}

	@Override
	public
	void onRequestError(RequestError error) {
		// The base class handles the error first; then the dialog is hidden and the error is shown
		// as a toast.
		super.onRequestError(error);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
		ErrorToaster.show(activity, error);
	}
}
