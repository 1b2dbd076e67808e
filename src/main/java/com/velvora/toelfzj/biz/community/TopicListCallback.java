/*
 * Applies a topic list page to QingLiaoFragment. On a "200" status it stores the total page count
 * and shows the list. It then appends or replaces the posts and adapter items according to the
 * fragment's loading flag, and enables load-more unless this is a short last page. hasMore gates
 * the progress dialog in onRequestPreExecute and is cleared by the first "200" response, so later
 * refreshes and load-mores run without the dialog. Success, finish and error each call
 * stopLoading.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.Models.ZhuanTiResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class TopicListCallback implements StringResponseCallback {
    final QingLiaoFragment fragment;

    TopicListCallback(QingLiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            ZhuanTiResponse zhuanTiResponse = JSON.parseObject(result,
                    ZhuanTiResponse.class);
            // A non-200 status skips the list update but still reaches stopLoading below.
            if (null != zhuanTiResponse) {
                if ("200".equals(zhuanTiResponse.getStatus_code())) {
                    if (fragment.hasMore) {
                        fragment.hasMore = false;
                    }
                    // A missing data object throws here, and the catch logs it.
                    fragment.totalCount = zhuanTiResponse.getData()
                            .getTotal_page();
                    List<ZhuanTiBean> beans = zhuanTiResponse.getData().getList();
                    // Updates need posts to be non-null; with a null list, a response only changes
                    // totalCount.
                    if (null != fragment.posts) {
                        fragment.listView.setVisibility(View.VISIBLE);
                        // Load-more is disabled only when this page has fewer than 20 items and is
                        // the last page. For example, page 3 of 3 with 12 items disables it. Page
                        // 3 of 3 with exactly 20 items leaves it on, and QingLiaoRefreshListener
                        // turns it off on the next pull.
                        if (beans.size() < 20
                                && fragment.totalCount == fragment.page) {
                            fragment.listView.setPullLoadEnable(false);
                            // loading is true after a load-more, so both posts and the adapter get
                            // the new items appended.
                            if (fragment.loading) {
                                fragment.posts.addAll(beans);
                                fragment.adapter.appendItems(beans);
                            } else {
                                // A refresh makes posts the response's own list object and sets
                                // the adapter on the list again.
                                fragment.posts = beans;
                                fragment.adapter.setItems(fragment.posts);
                                fragment.listView.setAdapter(fragment.adapter);
                            }
                        } else {
                            // Same append-or-replace choice as above, with load-more left enabled.
                            fragment.listView.setPullLoadEnable(true);
                            if (fragment.loading) {
                                fragment.posts.addAll(beans);
                                fragment.adapter.appendItems(beans);
                            } else {
                                fragment.posts = beans;
                                fragment.adapter.setItems(fragment.posts);
                                fragment.listView.setAdapter(fragment.adapter);
                            }
                        }
                    }
                }
                fragment.stopLoading();
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog only appears while hasMore is still set, which means before the first
        // successful load.
        if (fragment.hasMore && fragment.getActivity() != null && fragment.progressDialog != null) {
            if (!fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        // stopLoading also runs on success and on error, so it may run more than once for one
        // request.
        fragment.stopLoading();
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), responseResult);
        }
        fragment.stopLoading();
    }

    @Override
    public void onRequestCancel() {

    }
}
