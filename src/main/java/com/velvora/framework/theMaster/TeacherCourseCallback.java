/*
 * Relays the teacher course request's lifecycle to the detail screen. It shows the shared progress
 * dialog before the request, and on error it hides the dialog and shows an error toast.
 */
package com.velvora.framework.theMaster;

import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;

class TeacherCourseCallback extends BaseRequestCallback {
	final TeacherDetailActivity activity;

	TeacherCourseCallback(TeacherDetailActivity activity) {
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
		// Parsing, rendering and hiding the dialog all happen in handleCourseList.
		activity.handleCourseList(responseBody);
	}

	@Override
	public
	void onRequestError(RequestError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
		ErrorToaster.show(activity, error);
	}
}
