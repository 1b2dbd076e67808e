/*
 * Applies the response to a collection page request to the fragment's list, adapter, page total
 * and pull-to-load state. A 200 response stores the total page count. It then appends the page
 * while loadingMore is set, or otherwise replaces postList and rebinds the adapter. Pull-to-load
 * is switched off only when the page is short and is also the last page. The start, finish and
 * error hooks show or cancel the fragment's progress dialog and stop the list's refresh indicator.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.Models.ProfilePostResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

class MyCommunityCollectionRequestCallback implements StringResponseCallback {
    final MyCommunityCollectionFragment collectionFragment;
    MyCommunityCollectionRequestCallback(MyCommunityCollectionFragment fragment) {
        collectionFragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

        try {
            // A parse failure, a missing data object or a non-numeric total_page throws into the
            // catch below. The catch logs the error, so stopListRefresh is skipped on that path.
            ProfilePostResponse profilePostResponse = JSON.parseObject(response, ProfilePostResponse.class);
            if (profilePostResponse != null) {
                // Any other status code leaves the list untouched but still stops the refresh
                // indicator.
                if ("200".equals(profilePostResponse.getStatus_code())) {
                    // Always leaves hasMore false, so after the first 200 response
                    // onRequestPreExecute shows no dialog unless hasMore is set true elsewhere.
                    collectionFragment.hasMore = collectionFragment.hasMore ? false : false;
                    collectionFragment.count = Integer.parseInt(profilePostResponse.getData().getTotal_page());
                    List<PostBean> postBeanList = profilePostResponse.getData().getList();
                    // With a null postList nothing is shown, even though count has already been
                    // updated.
                    if (collectionFragment.postList != null) {
                        collectionFragment.listView.setVisibility(View.VISIBLE);
                        // A page of 20 or more items keeps pull-to-load on whatever count is. A
                        // shorter page checks whether it is the last one.
                        if (postBeanList.size() < 20) {
                            // Example: count 3, page 3 and 12 items turn pull-to-load off; count
                            // 3, page 2 and 12 items leave it on.
                            if (collectionFragment.count == collectionFragment.page) {
                                collectionFragment.listView.setPullLoadEnable(false);
                                if (collectionFragment.loadingMore) {

                                    // Adds the same page to both postList and the adapter, which
                                    // keeps the two in step.
                                    collectionFragment.postList.addAll(postBeanList);
                                    collectionFragment.adapter.addPosts(postBeanList);
                                } else {

                                    // Replaces postList with the parsed list, hands that same
                                    // reference to setPosts, then sets the adapter on the list
                                    // view again.
                                    collectionFragment.postList = postBeanList;
                                    collectionFragment.adapter.setPosts(collectionFragment.postList);
                                    collectionFragment.listView.setAdapter(collectionFragment.adapter);
                                }
                            } else {
                                collectionFragment.listView.setPullLoadEnable(true);
                                if (collectionFragment.loadingMore) {

                                    collectionFragment.postList.addAll(postBeanList);
                                    collectionFragment.adapter.addPosts(postBeanList);
                                } else {

                                    collectionFragment.postList = postBeanList;
                                    collectionFragment.adapter.setPosts(collectionFragment.postList);
                                    collectionFragment.listView.setAdapter(collectionFragment.adapter);
                                }
                            }
                        } else {
                            collectionFragment.listView.setPullLoadEnable(true);
                            if (collectionFragment.loadingMore) {

                                collectionFragment.postList.addAll(postBeanList);
                                collectionFragment.adapter.addPosts(postBeanList);
                            } else {

                                collectionFragment.postList = postBeanList;
                                collectionFragment.adapter.setPosts(collectionFragment.postList);
                                collectionFragment.listView.setAdapter(collectionFragment.adapter);
                            }
                        }
                    }


                }

                collectionFragment.stopListRefresh();
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog appears only while hasMore is true and the fragment is attached. A dialog
        // that is already visible is not shown again.
        if(collectionFragment.hasMore && collectionFragment.getActivity() != null && collectionFragment.progressDialog != null){
            if(!collectionFragment.progressDialog.isShowing())
                collectionFragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (collectionFragment.getActivity() != null && collectionFragment.progressDialog != null) {
            if (collectionFragment.progressDialog.isShowing()) {
                collectionFragment.progressDialog.cancel();
            }
        }
        // Also stops the refresh indicator, so a request that ends without a parsed body still
        // leaves the list idle.
        collectionFragment.stopListRefresh();
    }

    @Override
    public void onRequestError(ResponseResult errorResponse) {
        if (collectionFragment.getActivity() != null && collectionFragment.progressDialog != null) {
            if (collectionFragment.progressDialog.isShowing()) {
                collectionFragment.progressDialog.cancel();
            }
        }
        if (collectionFragment.getActivity() != null) {
            // The error toast is skipped when the fragment has no activity, but the dialog and the
            // refresh indicator are still cleared.
            ToastUtils.showError(collectionFragment.getActivity(), errorResponse);
        }
        collectionFragment.stopListRefresh();
    }

    /**
     * Cancellation does nothing here; dialog and refresh cleanup happen only in finish and error.
     */
    @Override
    public void onRequestCancel() {

    }
}
