/*
 * Handles the Easy Lab list request from start to finish. Before the request it shows the
 * activity's progress dialog. On success it parses the body with fastjson into EasyLabResponse,
 * and when the status is 200 and data is present it stores the course list on the activity and
 * hands it to the adapter. Every exit path cancels the dialog if it is showing, and request errors
 * are also shown as a toast.
 */
package com.velvora.framework.easyLab;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.model.EasyLabData;
import com.velvora.framework.model.EasyLabResponse;

/**
 * Easy Lab课程列表加载回调
 *
 */
class CourseLoadCallback extends BaseRequestCallback {
	
	final EasyLabListActivity activity;
	
	CourseLoadCallback(EasyLabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestPreExecute() {
		if(activity.progressDialog != null && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
	
	@Override
	public void onRequestSuccess(String result) {
		try {
			
			EasyLabResponse response = JSON.parseObject(result, EasyLabResponse.class);
			if(response != null) {
				EasyLabData data = response.getData();
				// Concatenating with an empty string lets the status compare as text, whether the
				// field is a number or a string.
				if(data != null && "200".equals(response.getStatus_code()+"")) {
					activity.courses = data.getCourse();
					activity.adapter.setCourses(activity.courses);
					// Setting the adapter here is what first attaches it to the list;
					// EasyLabListActivity never does so itself.
					activity.listView.setAdapter(activity.adapter);
					activity.adapter.notifyDataSetChanged();
				}
			}
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
		} catch (Exception e) {
			Log.e("CourseLoadCallback", "course list handling failed", e);
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
		}
	}
	
	@Override
	public void onRequestError(RequestError error) {
		super.onRequestError(error);
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
		ErrorToaster.show(activity.context,error);
	}

}
