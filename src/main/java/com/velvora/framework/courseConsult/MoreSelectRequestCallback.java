/*
 * Drives the "more" list request for MoreSelectCourseActivity. It shows the activity's progress
 * dialog before the request runs. On success it parses the JSON into MoreSelectResponse and takes
 * the slide_ad_more block. It installs the block's items in the activity and adapter only when the
 * status code reads "200". On a request error it closes the dialog and shows the error.
 */
package com.velvora.framework.courseConsult;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.model.MoreSelectData;
import com.velvora.framework.model.MoreSelectResponse;

class MoreSelectRequestCallback extends BaseRequestCallback {

    final MoreSelectCourseActivity activity;

    MoreSelectRequestCallback(MoreSelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        // Shows the dialog only if it exists and is not already visible, so repeated calls do not
        // stack shows.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String stringResult) {
        try {
            MoreSelectResponse response = JSON.parseObject(stringResult,
                    MoreSelectResponse.class);
            if (response != null && response.getData() != null) {
                MoreSelectData data = response.getData().getSlide_ad_more();

                // Concatenating with "" turns the status code into text, so a numeric 200 and the
                // string "200" both match.
                if (data != null && ("200").equals("" + response.getStatus_code())) {
                    activity.items = data.getPosition_items();
                    activity.adapter.setItems(activity.items);
                    // The adapter is attached on each successful load, after setItems, so the list
                    // shows the new items.
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
            }

            // The dialog is closed whether or not the data passed the checks above.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity.context, error);
    }
}
