/*
 * Loads related courses into RelateFragment. It shows the loading dialog before the request, then
 * parses the JSON and stores the list on the fragment. It then shows either the list, filled
 * through the adapter, or the footer when the list is empty. The loading dialog is cancelled after
 * both success and error.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.RelateCourseResponse;
import com.velvora.framework.util.ListUtils;

class RelateCourseCallback extends BaseRequestCallback{

    final RelateFragment fragment;

    RelateCourseCallback(RelateFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            RelateCourseResponse relateCourseResponse = JSON.parseObject(response, RelateCourseResponse.class);
            if (relateCourseResponse != null
                    && "200".equals("" + relateCourseResponse.getStatus_code())) {
                // Stored even when the list is null or empty; ListUtils.isEmpty below handles both
                // cases.
                fragment.relateCourses=relateCourseResponse.data;
                if (ListUtils.isEmpty(fragment.relateCourses)) {
                    fragment.listView.setVisibility(View.GONE);
                    // An empty result hides the list and shows the footer in its place.
                    fragment.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.footerLayout.setVisibility(View.GONE);
                    fragment.relateAdapter.setCourses(fragment.relateCourses);
                    fragment.relateAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
        // Runs after the try and catch, so a parse error still closes the dialog.
        if (fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Unlike the lesson list callback, there is no needRefresh check here; the dialog is shown
        // whenever it is not already showing.
        if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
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
