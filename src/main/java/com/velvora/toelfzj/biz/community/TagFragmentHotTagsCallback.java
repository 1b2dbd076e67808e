/*
 * Loads the hot tags section of TagFragment. The progress dialog is shown before the request and
 * closed when it finishes or fails. A "200" reply stores the list in fragment.hotTags and builds
 * the tag views through addHotTagViews. A failed request swaps the scroll view for the no-network
 * layout.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;

// 热门标签数据
class TagFragmentHotTagsCallback implements StringResponseCallback {
    final TagFragment fragment;

    TagFragmentHotTagsCallback(TagFragment fragment) {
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
            HotTagsResponse response= JSON.parseObject(str, HotTagsResponse.class);
            if(response !=null){

                HotTagsData data=response.getData();

                if(data !=null &&  fragment.getActivity() !=null ){
                    // Replies with any status other than "200" are ignored, leaving the current
                    // hot tags on screen.
                    if("200".equals(response.getStatus_code())){
                        // hotTags is set first, because addHotTagViews builds the views from it.
                        fragment.hotTags=data.getList();
                        fragment.addHotTagViews();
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
                // The scroll view is hidden together with the no-network layout being shown, so
                // only the error state is visible.
                fragment.no_network_layout.setVisibility(View.VISIBLE);
                fragment.scrollView.setVisibility(View.GONE);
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
    }

    @Override
    public void onRequestCancel() {

    }
}
