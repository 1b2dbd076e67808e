/*
 * Loads the data for a featured-topic ("sift") page into ThematicSiftFragment. The request shows
 * the progress dialog first. A "200" reply fills the title bar, header texts, header image and
 * post list, and stores the post list in fragment.siftItems. ThematicSiftItemClickListener later
 * reads siftItems to find which post a row opens. Finish always stops the list's refresh and
 * load-more indicators. Error shows a toast and the no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ThematicSiftResponse;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

// 专题精选数据
class ThematicSiftInfoCallback implements StringResponseCallback {
    final ThematicSiftFragment fragment;

    ThematicSiftInfoCallback(ThematicSiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String str) {
        try {
            // The no-network layout is hidden as soon as any reply arrives, before parsing and
            // whatever the status code.
            fragment.noNetworkLayout.setVisibility(View.GONE);

            ThematicSiftResponse response = JSON.parseObject(str, ThematicSiftResponse.class);
            if (response != null) {
                // siftData is stored even when the status is not "200", but the views below change
                // only for "200".
                fragment.siftData = response.getData();
                if (fragment.siftData != null && fragment.getActivity() != null) {
                    if ("200".equals(response.getStatus_code())) {

                        fragment.titleView.setText(fragment.siftData.getTitle());
                        fragment.headerTitleView.setText(fragment.siftData.getTitle());
                        // The browse count is shown with the "次浏览" suffix, so a count of 120 reads
                        // "120次浏览".
                        fragment.headerNumView.setText(fragment.siftData.getBrowse_num()
                                + "次浏览");

                        // The synopsis is HTML and is rendered as styled text through
                        // Html.fromHtml.
                        fragment.headerContentView.setText(Html.fromHtml(fragment.siftData
                                .getSynopsis()));

                        fragment.headerSnumView
                                .setText(fragment.siftData.getThematic_num());

                        // The header image is loaded asynchronously with the fragment's shared
                        // headerImageOptions.
                        ImageLoader.getInstance().displayImage(
                                fragment.siftData.getAndroid_img(), fragment.headerBgView,
                                ThematicSiftFragment.headerImageOptions);
                        fragment.siftItems = fragment.siftData.getPosts();
                        fragment.siftAdapter.setItems(fragment.siftItems);

                        // Setting the adapter again makes the list rebind from the top with the
                        // new items.
                        fragment.listView.setAdapter(fragment.siftAdapter);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            if (fragment.getActivity() != null) {
                ToastUtils.showError(fragment.getActivity(), error);
                fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        // The refresh and load-more indicators are stopped even when the fragment is detached,
        // because the list view is reached directly through the fragment field.
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onRequestCancel() {

    }
}
