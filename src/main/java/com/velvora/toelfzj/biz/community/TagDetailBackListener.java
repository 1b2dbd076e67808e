/*
 * Closes TagDetailActivity when the bound view is tapped, returning to the previous screen on the
 * back stack.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class TagDetailBackListener implements View.OnClickListener {
    final TagDetailActivity activity;

    TagDetailBackListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回上一页
        activity.finish();
    }
}
