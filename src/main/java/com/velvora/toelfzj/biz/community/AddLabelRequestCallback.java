/*
 * Drives an AddLabelFragment's progress dialog and hot-tag list around one string request. The
 * dialog is shown before the request and closed on finish or error. A successful response replaces
 * the fragment's otherTags and asks the fragment to redraw them. It reads and writes the
 * fragment's fields directly, so it must be built with the fragment whose dialog and tags it
 * should update.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class AddLabelRequestCallback implements StringResponseCallback {
    final AddLabelFragment fragment;

    AddLabelRequestCallback(AddLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        // Each callback checks getActivity() first so a detached fragment is left alone. The
        // isShowing check keeps the dialog from being shown twice.
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            // Any exception from parsing or from populateOtherTags is swallowed, and the current labels
            // stay as they were.
            HotTagsResponse hotTagsResponse = JSON.parseObject(result,HotTagsResponse.class);
            // Tags are replaced only when the response, its data and the activity are all present
            // and status_code equals the string "200". Otherwise the old tags stay and no error is
            // shown. The dialog is closed by onRequestFinish, not here.
            if (hotTagsResponse != null) {
                HotTagsData data = hotTagsResponse.getData();
                if (data != null) {
                    if (fragment.getActivity() != null)
                        if ("200".equals(hotTagsResponse.getStatus_code())) {
                            fragment.otherTags=data.getList();
                            fragment.populateOtherTags();
                        }
                }
            }

        } catch (Exception e) {
            // 解析失败时忽略
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
