/*
 * Handles the live-list request for LiveListActivity. The progress dialog is shown before sending.
 * On success the response is parsed with fastjson, and for status 200 with a live_list section,
 * that section's position items are stored on the activity and given to its adapter. The dialog is
 * cancelled on every success path and on error, and each error is shown as a toast whether or not
 * the dialog was open.
 */
package com.velvora.framework.home;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.LiveListResponse;
import com.velvora.framework.model.RecommendBanner;

/**
 * 请求数据回调
 */
class LiveListCallback extends BaseRequestCallback {

    /**
     * Activity引用
     */
    final LiveListActivity activity;

    LiveListCallback(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            LiveListResponse response = JSON.parseObject(json, LiveListResponse.class);
            if (response != null && "200".equals("" + response.getStatus_code())) {
                RecommendBanner liveBean = response.data.live_list;
                // A 200 response without a live_list section closes the dialog and returns early,
                // leaving the activity's current items untouched.
                if (liveBean == null) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    return;
                }

                activity.items = liveBean.position_items;
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Logger.error("json数据异常");
            Logger.error(e);
        }

        // Reached when the status is not 200, after the items were updated, or after a parsing
        // exception was logged.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity, error);
    }

}
