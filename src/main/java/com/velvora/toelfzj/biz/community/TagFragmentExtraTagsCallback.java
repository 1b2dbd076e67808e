/*
 * Loads the "other tags" section of TagFragment. Before the request it shows the fragment's
 * progress dialog. On a "200" reply it stores the returned list in fragment.otherTags, then asks
 * the fragment to build views from it. Finish and error close the dialog while the fragment is
 * still attached.
 */
package com.velvora.toelfzj.biz.community;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HotTagsData;
import com.velvora.toelfzj.Models.HotTagsResponse;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;

// 其他标签数据
class TagFragmentExtraTagsCallback implements StringResponseCallback {
    final TagFragment fragment;

    TagFragmentExtraTagsCallback(TagFragment fragment) {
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

                // The list is applied only while the fragment has an activity, since
                // addOtherTagViews builds views in it.
                if(data !=null &&  fragment.getActivity() !=null ){
                    if("200".equals(response.getStatus_code())){
                        // otherTags must be assigned before addOtherTagViews runs, because that
                        // call builds the chips from this field.
                        fragment.otherTags= data.getList();
                        fragment.addOtherTagViews();
                    }

                }

            }




        } catch (Exception e) {

        }
    }

    /**
     * On a failed request the only action is closing the dialog; the tag area is left as it was.
     */
    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }

            if (fragment.getActivity() != null) {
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
