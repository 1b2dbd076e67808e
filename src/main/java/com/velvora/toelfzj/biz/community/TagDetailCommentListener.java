/*
 * Re-requests the tag detail list for the page the activity is currently on.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class TagDetailCommentListener implements View.OnClickListener {
    final TagDetailActivity activity;

    TagDetailCommentListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 重新加载当前页
        activity.loadPage("" + activity.page);
    }
}
