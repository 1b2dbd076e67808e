/*
 * Parses the comment list JSON and, on a "200" status, stops any refresh or load-more indicator.
 * It then replaces or appends the fragment's comment list, hands it to the adapter, and turns
 * load-more on or off by comparing page with totalPages. The pre-execute and finish callbacks show
 * and cancel the fragment's progress dialog. The error path stops the list indicators, cancels the
 * dialog and shows a toast. All state lives on the fragment: this callback only reads loadMode and
 * page, so the fragment sets them before the request.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommentData;
import com.velvora.toelfzj.Models.CommentListResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * Handles the comment list response for PostDetailFragment by writing straight into the fragment's
 * list, adapter and paging fields. loadMode selects the mode: 0 is the first load, 1 is a
 * pull-to-refresh and 2 is a load-more.
 */
class CommentListCallback implements StringResponseCallback {
    final PostDetailFragment fragment;

    CommentListCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            CommentListResponse commentListResponse = JSON.parseObject(result,
                    CommentListResponse.class);
            if (commentListResponse != null) {
                if ("200".equals(commentListResponse.getStatus_code())) {
                    CommentData commentData = commentListResponse.getData();
                    // A null data object or a fragment no longer attached to an activity drops the
                    // response, and the list indicators are left as they are.
                    if (commentData != null && fragment.getActivity() != null) {
                        if (fragment.loadMode == 1) {
                            fragment.listView.stopRefresh();
                        } else if (fragment.loadMode == 2) {
                            fragment.listView.stopLoadMore();
                        }
                        String totalPages = commentData.getTotal_page();
                        // An empty total_page keeps the previous totalPages. A non-numeric value
                        // throws and is caught below.
                        if (StringUtils.isNotEmpty(totalPages)) {
                            fragment.totalPages = Integer
                                    .parseInt(totalPages);
                        }
                        // Load-more appends to the existing list. Modes 0 and 1 replace it with
                        // the response's own list object, which the adapter then receives. A null
                        // list passed to addAll throws, and the catch below handles it.
                        if (fragment.loadMode == 2) {
                            fragment.commentList.addAll(commentData
                                    .getList());
                        } else {
                            fragment.commentList = commentData.getList();
                        }
                        fragment.commentAdapter
                                .setComments(fragment.commentList);
                        fragment.commentAdapter.notifyDataSetChanged();
                        // Example: page 3 with totalPages 3 disables load-more, while page 2 of 3
                        // keeps it enabled.
                        if (fragment.page >= fragment.totalPages) {
                            fragment.listView.setPullLoadEnable(false);
                        } else {
                            fragment.listView.setPullLoadEnable(true);
                        }

                        // Only a first load can post message 3333, and only when clickComment is
                        // set; it is delivered 250 ms later.
                        if (fragment.loadMode == 0) {
                            if (fragment.clickComment) {
                                fragment.handler.sendEmptyMessageDelayed(3333, 250L);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors, a non-numeric total_page and null lists all end here, with only a log
            // entry and no indicator stopped.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Refresh and load-more use the list's own indicators, so the dialog is shown only for
        // loadMode 0.
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (!fragment.progressDialog.isShowing()) {
                if (fragment.loadMode == 0) {
                    fragment.progressDialog.show();
                }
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
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        // A refresh stops both indicators, while a load-more only needs its own stopped.
        if (fragment.loadMode == 1) {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
        } else if (fragment.loadMode == 2) {
            fragment.listView.stopLoadMore();
        }

        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(),
                    responseResult);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
