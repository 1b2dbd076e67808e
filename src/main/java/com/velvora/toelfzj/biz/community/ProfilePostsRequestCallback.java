/*
 * Handles the response to a posts page request for TAProfileFragment. It parses JSON with fastjson
 * and updates the fragment's shared paging state: posts, page, totalPage and loadMode. The
 * progress dialog is shown before the request only for the initial load and closed when the
 * request finishes. Refresh and load-more indicators are stopped on both success and error. A
 * successful page replaces or extends the list, pushes it into the adapter, and switches the empty
 * view and the load-more control.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ProfilePostData;
import com.velvora.toelfzj.Models.ProfilePostResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * Applies one page of posts according to the mode in loadMode: 0 initial, 1 refresh, 2 load more.
 */
class ProfilePostsRequestCallback implements StringResponseCallback {
  final TAProfileFragment fragment;

  ProfilePostsRequestCallback(TAProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestSuccess(String responseString) {
    try {
      ProfilePostResponse response = JSON.parseObject(responseString, ProfilePostResponse.class);
      // The indicators stop before the status check, so they also stop for a reply with another
      // status.
      if (fragment.loadMode == 1) {
        fragment.listView.stopRefresh();
      } else if (fragment.loadMode == 2) {
        fragment.listView.stopLoadMore();
      }
      if ((response != null) && "200".equals(response.getStatus_code())) {
        ProfilePostData data = response.getData();
        if (data != null) {
          fragment.listView.setVisibility(View.VISIBLE);
          fragment.emptyLayout.setVisibility(View.GONE);

          String totalPage = data.getTotal_page();
          if (StringUtils.isNumeric(totalPage)) {
            // A non-numeric total keeps the previous value.
            fragment.totalPage = Integer.parseInt(totalPage);
          }

          if (fragment.loadMode == 2) {
            // Load-more appends to the list that is already there, so an earlier load must have
            // set it. For example, 10 posts plus a page of 10 gives 20 rows.
            fragment.posts.addAll(data.getList());
          } else {
            fragment.posts = data.getList();
          }

          // The list object may have changed just above, so the adapter gets the reference again
          // before redrawing.
          fragment.adapter.setPosts(fragment.posts);
          fragment.adapter.notifyDataSetChanged();

          // Runs after the list was made visible above, so an empty result ends with only the
          // empty layout showing.
          if (QuestionUtils.isListEmpty(fragment.posts)) {
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
          }

          // For example, page 3 of 3 turns pull-to-load off, and page 2 of 3 keeps it on.
          if (fragment.page >= fragment.totalPage) {
            fragment.listView.setPullLoadEnable(false);
          } else {
            fragment.listView.setPullLoadEnable(true);
          }
          return;
        }
      }
      // Reached when the status is not "200" or the data is null. A failed load-more rolls page
      // back; for example, 2 became 3 in onLoadMore and returns to 2, so the next attempt asks for
      // page 3 again.
      if (fragment.loadMode == 2) {
        fragment.page--;
      }
    } catch (Exception e) {
      // Parse and binding errors are only logged. The list and the page counter are left as they
      // were at the time of the exception.
      LogUtil.logDebug("json数据异常");
      LogUtil.logException(e);
    }
  }

  @Override public void onRequestPreExecute() {
    // Only the initial load (mode 0) shows the dialog. If the profile request left it open, it is
    // not shown again.
    if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && !fragment.progressDialog.isShowing() && (fragment.loadMode == 0)) {
      fragment.progressDialog.show();
    }
  }

  @Override
  public void onRequestFinish() {
    if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.cancel();
    }
  }

  @Override
  public void onRequestError(ResponseResult errorResult) {
    // The error path stops indicators like the success path, closes the dialog, and shows an error
    // toast only while attached.
    if (fragment.loadMode == 1) {
      fragment.listView.stopRefresh();
    } else if (fragment.loadMode == 2) {
      fragment.listView.stopLoadMore();
    }

    if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.cancel();
    }

    if (fragment.getActivity() != null) {
      ToastUtils.showError(fragment.getActivity(), errorResult);
    }
  }

  @Override public void onRequestCancel() {

  }
}
