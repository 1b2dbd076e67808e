/*
 * Opens the compose-post screen from a tag detail page, filled in with that page's tag. It logs an
 * analytics event first, then checks the community ban flag. The compose screen is started for a
 * result with request code 100.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class TagDetailPostClickListener implements View.OnClickListener {
    final TagDetailActivity activity;

    TagDetailPostClickListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(activity, "social_tagDetail_postClick");
        // 发帖
        if ("0".equals(PrefsUtil.getString(activity, "is_community_banned", "0"))) {
            Intent postIntent = BaseActivity.createIntent(activity, R.layout.fragment_postmessage);
            // tagTitle and tagId may already have been replaced by the server's hashtag values in
            // TagDetailListCallback, so the new post gets the tag the page is showing.
            postIntent.putExtra("tag_title", activity.tagTitle);
            postIntent.putExtra("tag_id", activity.tagId);
            activity.startActivityForResult(postIntent, 100);
        } else {
            ToastUtils.showToast(activity, R.string.user_community_banned);
        }
    }
}
