/*
 * Applies the response to a release-list page request to the fragment's releases list, adapter,
 * page total and pull-to-load state. A 200 response stores total_page in totalCount. It then
 * appends the page while loading is set, or otherwise replaces releases and rebinds the adapter.
 * Pull-to-load turns off only when a page under 20 items is also the last page. The start, finish
 * and error hooks manage the progress dialog and stopRefreshing.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReleaseDataResponse;
import com.velvora.toelfzj.Models.ReleaseDetailData;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class MyCommunityReleaseRequestCallback implements StringResponseCallback {
    final MyCommunityReleaseFragment releaseFragment;
    MyCommunityReleaseRequestCallback(MyCommunityReleaseFragment fragment) {
        releaseFragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {

            // A parse failure, a null data object or a non-numeric total_page is caught below and
            // only logged, so stopRefreshing is skipped on that path.
            ReleaseDataResponse releaseDataResponse = JSON.parseObject(response, ReleaseDataResponse.class);
            if (releaseDataResponse != null) {
                // Other status codes change no data but still reach stopRefreshing.
                if ("200".equals(releaseDataResponse.getStatus_code())) {
                    // Always leaves hasMore false, so after the first 200 response
                    // onRequestPreExecute shows no dialog unless hasMore is set true elsewhere.
                    releaseFragment.hasMore = releaseFragment.hasMore ? false : false;
                    releaseFragment.totalCount = Integer.parseInt(releaseDataResponse.getData().getTotal_page());
                    List<ReleaseDetailData> newReleases = releaseDataResponse.getData().getList();
                    // A null releases list shows nothing, though totalCount is already updated.
                    if (releaseFragment.releases != null) {
                        releaseFragment.listView.setVisibility(View.VISIBLE);
                        // Example: totalCount 4, page 4 and 9 releases turn pull-to-load off; page
                        // 3 with 9 releases, or any page of 20 or more, leaves it on.
                        if (newReleases.size() < 20){
                            if (releaseFragment.totalCount == releaseFragment.page) {
                                releaseFragment.listView.setPullLoadEnable(false);

                                if(releaseFragment.loading){
                                    // Adding the page to both releases and the adapter keeps the
                                    // row indexes used by the click listeners in step.
                                    releaseFragment.releases.addAll(newReleases);
                                    releaseFragment.adapter.appendReleases(newReleases);
                                }else{
                                    // releases becomes the parsed list itself, and that reference
                                    // goes to setReleases before the adapter is set on the list
                                    // view again.
                                    releaseFragment.releases = newReleases;
                                    releaseFragment.adapter.setReleases(releaseFragment.releases);
                                    releaseFragment.listView.setAdapter(releaseFragment.adapter);
                                }
                            } else {
                                releaseFragment.listView.setPullLoadEnable(true);
                                if(releaseFragment.loading){
                                    releaseFragment.releases.addAll(newReleases);
                                    releaseFragment.adapter.appendReleases(newReleases);
                                }else{
                                    releaseFragment.releases = newReleases;
                                    releaseFragment.adapter.setReleases(releaseFragment.releases);
                                    releaseFragment.listView.setAdapter(releaseFragment.adapter);
                                }
                            }
                        } else {
                            releaseFragment.listView.setPullLoadEnable(true);
                            if(releaseFragment.loading){
                                releaseFragment.releases.addAll(newReleases);
                                releaseFragment.adapter.appendReleases(newReleases);
                            }else{
                                releaseFragment.releases = newReleases;
                                releaseFragment.adapter.setReleases(releaseFragment.releases);
                                releaseFragment.listView.setAdapter(releaseFragment.adapter);
                            }
                        }
                    }
                }

                releaseFragment.stopRefreshing();
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog opens only while hasMore is true and the fragment is attached, and not again
        // if it is already showing.
        if(releaseFragment.hasMore && releaseFragment.getActivity() != null && releaseFragment.progressDialog != null){
            if(!releaseFragment.progressDialog.isShowing())
                releaseFragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (releaseFragment.getActivity() != null && releaseFragment.progressDialog != null) {
            if (releaseFragment.progressDialog.isShowing()) {
                releaseFragment.progressDialog.cancel();
            }
        }
        // Calling stopRefreshing here also ends the indicator when success returned before
        // reaching it.
        releaseFragment.stopRefreshing();
    }

    @Override
    public void onRequestError(ResponseResult errorResponse) {

        if (releaseFragment.getActivity() != null && releaseFragment.progressDialog != null) {
            if (releaseFragment.progressDialog.isShowing()) {
                releaseFragment.progressDialog.cancel();
            }
        }
        if (releaseFragment.getActivity() != null) {
            // No toast without an attached activity; the dialog and the refresh indicator are
            // cleared either way.
            ToastUtils.showError(releaseFragment.getActivity(), errorResponse);
        }
        releaseFragment.stopRefreshing();
    }

    /**
     * Cancellation leaves the dialog and the refresh indicator unchanged.
     */
    @Override
    public void onRequestCancel() {

    }

}
