/*
 * Callback for requests whose reply body is not used: success, start and cancel do nothing. Finish
 * and error cancel the collection fragment's progress dialog if it is showing. Error also shows
 * the failure as a toast when the fragment has an activity. Unlike the list callback, it never
 * touches the list or its refresh indicator.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class MyCommunityCollectionSimpleRequestCallback implements StringResponseCallback {
    final MyCommunityCollectionFragment collectionFragment;
    MyCommunityCollectionSimpleRequestCallback(MyCommunityCollectionFragment fragment) {
        collectionFragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {

    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestFinish() {
        // Checking getActivity() first makes a detached fragment skip the dialog entirely.
        if (collectionFragment.getActivity() != null && collectionFragment.progressDialog != null) {
            if (collectionFragment.progressDialog.isShowing()) {
                collectionFragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult errorResponse) {

        if (collectionFragment.getActivity() != null && collectionFragment.progressDialog != null) {
            if (collectionFragment.progressDialog.isShowing()) {
                collectionFragment.progressDialog.cancel();
            }
        }
        if (collectionFragment.getActivity() != null) {
            ToastUtils.showError(collectionFragment.getActivity(), errorResponse);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
