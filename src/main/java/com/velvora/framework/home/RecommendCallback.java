/*
 * Handles the recommend-page request for RecommendCourseFragment. On success it parses the JSON
 * and then, in order, shows the promo layout, fills the promote, teacher and course sections,
 * restarts the live-course rotation, sets up the banner, refreshes the editor-selected list and
 * starts loadUserCourses. pageIndex 0 shows the loading dialog before the request; pageIndex 1,
 * set by a pull-to-refresh, ends the refresh animation on success, empty data or error.
 */
package com.velvora.framework.home;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.RecommendData;
import com.velvora.framework.model.RecommendResponse;

class RecommendCallback extends BaseRequestCallback {

    final RecommendCourseFragment fragment;

    RecommendCallback(RecommendCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String s) {
        RecommendResponse response = null;
        RecommendData recomendData = null;
        try {
            response = JSON.parseObject(s, RecommendResponse.class);
            if (response != null && "200".equals(response.getStatus_code() + "")) {
                recomendData = response.data;
                if (recomendData == null) {
                    // The return skips the shared cleanup at the end, so ending the pull refresh
                    // and cancelling the dialog are repeated here.
                    if (fragment.pageIndex == 1) {
                        fragment.refreshLayout.finishRefresh(0);
                    }
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.cancel();
                    }
                    return;
                }

                fragment.needRefresh = true;

                if (fragment.pageIndex == 1) {
                    fragment.refreshLayout.finishRefresh(0);
                }

                fragment.promoLayout.setVisibility(View.VISIBLE);

                fragment.showPromote(recomendData.slide_ad);

                fragment.showTeacher(recomendData.the_master_recommend);
                fragment.showCourses(recomendData.good_lesson);

                // A section missing from the response leaves the fragment's previous list in place
                // rather than clearing it.
                if (recomendData.live_forecast != null) {
                    fragment.liveCourses = recomendData.live_forecast.position_items;
                }
                // Resetting the index before showCourse restarts the rotation at the first live
                // course of the new data.
                fragment.currentLiveIndex = 0;
                fragment.showCourse();
                if (recomendData.banner != null) {
                    fragment.adPositions = recomendData.banner.position_items;
                }
                fragment.setupBanner();

                if (recomendData.editor_selected != null) {
                    fragment.positionItems = recomendData.editor_selected.position_items;
                }
                fragment.courseAdapter.setItems(fragment.positionItems);
                fragment.courseAdapter.notifyDataSetChanged();
                // Placed after the main data, so the enrolled course is requested only when the
                // recommend response carried data.
                fragment.loadUserCourses();

            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
        // Runs after success or a caught exception. On the success path finishRefresh was already
        // called above, so it is called a second time.
        if (fragment.pageIndex == 1) {
            fragment.refreshLayout.finishRefresh(0);
        }
        if (fragment.loadingDialog != null) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.pageIndex == 0) {
            if (fragment.loadingDialog != null) {
                if (!fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {

        Activity activity = fragment.getActivity();

        if (activity != null) {
            if (fragment.pageIndex == 1) {
                fragment.refreshLayout.finishRefresh(0);
            }

            if (fragment.loadingDialog != null) {
                if (fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }
            }

            ErrorToaster.show(activity, error);
        }
    }
}
