/*
 * Forwards an upload result to the fragment through UIHandler as a message with what set to 1.
 * arg1 is 1 for success, with the returned string in obj, or 2 for failure, with no object.
 */
package com.velvora.toelfzj.biz.community;

import android.os.Message;

import com.velvora.toelfzj.request.UploadTask;
import com.mob.tools.utils.UIHandler;

class ShareResultHandler implements UploadTask.UploadCallback {
    final PostMessageFragment fragment;

    ShareResultHandler(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String value) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        msg.obj = value;
        UIHandler.sendMessage(msg, fragment);
    }

    @Override
    public void onFail() {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        UIHandler.sendMessage(msg, fragment);
    }
}
