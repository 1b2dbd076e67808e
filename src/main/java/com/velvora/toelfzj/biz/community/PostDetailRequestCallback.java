/*
 * Serves requests from the post detail fragment and branches on fragment.requestType. That field
 * must be set before the request starts, because both onRequestPreExecute and onRequestSuccess
 * read it when they run. Types 1 and 2 skip the progress dialog and ignore the response, while 3
 * to 6 each pass the JSON to a different fragment handler. Errors cancel the dialog and show a
 * toast while attached.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class PostDetailRequestCallback implements StringResponseCallback {

    final PostDetailFragment fragment;

    PostDetailRequestCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResponseResult responseresult) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();

        if (fragment.getActivity() != null)
            ToastUtils.showError(fragment.getActivity(), responseresult);
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            // Types 1 and 2 run without the blocking dialog; any other type shows it.
            if (fragment.requestType == 1 || fragment.requestType == 2) {

            } else {
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            // Types 1 and 2, and any value outside 3 to 6, are ignored. For type 3, openLesson
            // runs only if handleCommentResponse returns without throwing.
            if (fragment.requestType == 1 || fragment.requestType == 2) {

            } else if (fragment.requestType == 3) {//提交评论
                fragment.handleCommentResponse(json);
                fragment.openLesson();

            } else if (fragment.requestType == 4) {//发送赞回调
                fragment.handleVoteResponse(json);
            } else if (fragment.requestType == 5) {//删除主贴
                fragment.handleDeleteResponse(json);
            } else if (fragment.requestType == 6) {//删除评论
                fragment.handleCommentDeleteResponse(json);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(ex);
        }
    }
}
