/*
 * Takes a JSON string from a message. When it is non-empty, the string is parsed into the
 * fragment's ReviewGroupBean, cached raw under "mGroupBeanStr" and applied to the fragment.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.utils.PrefsUtil;

class ReviewGroupHandler extends Handler {
    final ReviewDetailFragment fragment;

    ReviewGroupHandler(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is closed for every message, whatever its code and even when the
        // result is empty or null, so loading feedback ends although nothing is applied.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        String result = (String) msg.obj;
        if (!TextUtils.isEmpty(result)) {
            fragment.groupBean = JSON.parseObject(result, ReviewGroupBean.class);
            PrefsUtil.putString(fragment.context,
                    "mGroupBeanStr", result);
            fragment.applyGroupBean(fragment.groupBean);
        }
    }
}
