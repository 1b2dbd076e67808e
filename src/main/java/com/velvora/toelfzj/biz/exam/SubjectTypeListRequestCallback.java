/*
 * Network callback for the category request. Before the request it may show the progress dialog.
 * On success it parses the JSON reply into ReadingCategoryResponse, writes the categories to the
 * database under the current user's id, and refreshes both the list and grid adapters from
 * fragment.categories. The dataLoaded flag chooses between replaceAll and updateScores and is
 * cleared after the first non-empty reply. Errors show the no-network layout and hide both lists,
 * and the finish step cancels any dialog that is showing.
 */
package com.velvora.toelfzj.biz.exam;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReadingCategoryResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

class SubjectTypeListRequestCallback implements StringResponseCallback {
    final SubjectTypeListFragment fragment;

    SubjectTypeListRequestCallback(SubjectTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // 第一次加载的时候直接显示进度条
        if (fragment.dataLoaded) {
            // The dialog is shown only while the fragment is attached and the dialog is not
            // already showing.
            if (fragment.getActivity() != null && (fragment.progressDialog != null && !fragment.progressDialog.isShowing())) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            ReadingCategoryResponse rsp = JSON.parseObject(result, ReadingCategoryResponse.class);
            if (rsp != null && fragment.getActivity() != null) {
                List categories = rsp.data;

                // When dataLoaded is true this calls replaceAll, otherwise updateScores; both are
                // keyed by the user id converted to a string.
                if (fragment.dataLoaded) {
                    fragment.dbHelper.replaceAll(categories, "" + UserInfo.getInstance(fragment.getActivity()).userId);
                } else {
                    fragment.dbHelper.updateScores(categories, "" + UserInfo.getInstance(fragment.getActivity()).userId);
                }

                // A null or empty list leaves the views, the in-memory list and dataLoaded
                // unchanged.
                if (categories != null) {
                    if (!categories.isEmpty()) {
                        // Clearing the flag sends later replies down the updateScores path and
                        // stops the pre-request dialog.
                        fragment.dataLoaded = false;
                        fragment.noNetworkLayout.setVisibility(View.GONE);
                        fragment.updateListVisibility();

                        // The shared list is cleared and refilled in place, and then both adapters
                        // are notified.
                        fragment.categories.clear();
                        fragment.categories.addAll(categories);
                        fragment.gridAdapter.notifyDataSetChanged();

                        fragment.listAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during parsing or the update is logged, and the remaining steps are
            // skipped.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        Log.i(SubjectTypeListFragment.TAG, "onRequestError code:" + responseResult.code);
        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        // 对话框依赖activity
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                // cancel is called only on a showing dialog.
                fragment.progressDialog.cancel();
            }
        }
    }
}
