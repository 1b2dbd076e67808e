/*
 * Connects a PostTask's network callbacks to its PostCallback and progress dialog. A reply counts
 * as success only when it parses as PostInfo with status code 200; every other outcome reports
 * fail.
 */
package com.velvora.toelfzj.request;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.LogUtil;

class PostListener implements StringResponseCallback {

    final PostTask task;

    PostListener(PostTask task) {
        this.task = task;
    }

    @Override
    public void onRequestSuccess(String response) {
        task.progressDialog.cancel();
        try {
            PostInfo info = JSONObject.parseObject(response, PostInfo.class);
            // A missing status code throws inside the try and is reported as fail through the
            // catch.
            if (info != null && info.getStatus_code().equals("200")) {
                task.postCallback.successed(response);
            } else {
                task.postCallback.fail();
            }

        } catch (Exception e) {
            LogUtil.logErrorWithTag(PostTask.TAG, "JSON数据异常，解析失败");
            task.postCallback.fail();
            task.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestFinish() {
        System.out.println("PostTask请求结束");
        // Closes the dialog at the end of the request, whichever result came before.
        task.progressDialog.dismiss();
    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        task.postCallback.fail();
        LogUtil.logErrorWithTag(PostTask.TAG, responseResult.message);
    }

    @Override
    public void onRequestCancel() {
        task.postCallback.fail();
    }
}
