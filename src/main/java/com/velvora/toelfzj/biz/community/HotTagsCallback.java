/*
 * Loads the hot tag list for PostMessageFragment. A loading dialog is shown before the request and
 * cancelled on finish or error. A parsed response replaces the fragment's allTags and then calls
 * refreshLabels.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class HotTagsCallback implements StringResponseCallback {
    final PostMessageFragment fragment;

    HotTagsCallback(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.loadingDialog != null) {
            if (!fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            HotTagsResponse hotTagsResponse = JSON.parseObject(result,
                    HotTagsResponse.class);
            // There is no status_code check here, so any response with a data object is applied. A
            // null list from getList is also assigned to allTags.
            if (hotTagsResponse != null) {
                HotTagsData hotTagsData = hotTagsResponse.getData();
                if (hotTagsData != null) {
                    if (fragment.getActivity() != null) {
                        fragment.allTags = hotTagsData.getList();
                        fragment.refreshLabels();
                    }
                }
            }
        } catch (Exception e) {
            // malformed responses are ignored
        }
    }

    /**
     * The dialog is cancelled here and again in onRequestFinish; the isShowing check makes the
     * second cancel do nothing.
     */
    @Override
    public void onRequestError(ResponseResult responseResult) {
        if (fragment.getActivity() != null && fragment.loadingDialog != null) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), responseResult);
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.loadingDialog != null) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
