/*
 * Handles the consult page request for CourseConsultActivity. It shows the activity's progress
 * dialog before sending. On success it parses the JSON body into a ConsultResponse, sets the title
 * and starts loading the cover image. The dialog is closed on every outcome. The image itself is
 * sized and shown later by ConsultImageCallback, which reaches the activity through this
 * callback's activity field.
 */
package com.velvora.framework.courseConsult;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.model.ConsultData;
import com.velvora.framework.model.ConsultResponse;
import com.lidroid.xutils.BitmapUtils;

class ConsultCallback extends BaseRequestCallback {

    final CourseConsultActivity activity;

    ConsultCallback(CourseConsultActivity courseConsultActivity) {
        activity = courseConsultActivity;
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String body) {
        try {
            ConsultResponse response = JSON.parseObject(body, ConsultResponse.class);
            if (response != null) {
                ConsultData data = response.getData();
                if (data != null) {
                    // Appending an empty string turns the status code into text whatever its type,
                    // so the views are updated only when the code prints as 200.
                    String scodeStr = response.getStatus_code() + "";
                    if ("200".equals(scodeStr)) {
                        activity.titleText.setText(data.getTitle());
                        BitmapUtils bitmapUtils = new BitmapUtils(activity);
                        // The image load runs on its own, and the dialog is cancelled right after
                        // this call, before the image arrives.
                        bitmapUtils.display(activity.coverImage, data.getImg_url(), new ConsultImageCallback(this));
                    }
                }
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception e) {
            // Any parse or view error ends up here; the trace is printed and the dialog is still
            // closed.
            e.printStackTrace();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
    }


    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity, error);
    }
}
