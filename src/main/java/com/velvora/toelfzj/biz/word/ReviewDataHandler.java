/*
 * Receives the review-group JSON on the handler thread and closes the progress dialog. When the
 * string is non-empty, it parses it into reviewGroup, caches it in preferences under
 * "mGroupBeanStr", and passes it to setReviewGroup.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.utils.PrefsUtil;

class ReviewDataHandler extends  Handler {
    final WordCoreFragment fragment ;

    ReviewDataHandler(WordCoreFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void handleMessage(Message msg) {

        // The dialog closes even when no data arrived.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        String str = (String) msg.obj;
        if (!TextUtils.isEmpty(str)) {
            fragment.reviewGroup = JSON.parseObject(str, ReviewGroupBean.class);
            PrefsUtil.putString(fragment.context, "mGroupBeanStr", str);
            fragment.setReviewGroup(fragment.reviewGroup);
        }
    }
}
