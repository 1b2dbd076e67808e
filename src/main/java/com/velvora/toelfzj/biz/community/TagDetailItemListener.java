/*
 * Reacts to actions on rows of the tag detail post list: avatar, like, comment or row, hashtag,
 * and image taps. Most handlers log an analytics event, then either open another screen or hand
 * work back to TagDetailActivity. They record which row was touched in the activity's
 * selectedIndex or selectedPost. The post detail screen is started for a result with request code
 * 888, so the activity can react when the user returns from it.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.Map;

class TagDetailItemListener implements CommunityNewsAdapter.OnItemActionListener {
    final TagDetailActivity activity;

    TagDetailItemListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(int position, String userId) {
        EventTracker.onEvent(activity, "social_tagDetail_head");
        // selectedIndex is set before leaving, so the activity knows which row the profile was
        // opened from.
        activity.selectedIndex = position;
        // The profile screen is built by BaseActivity.createIntent from a layout id, with the
        // target user passed as "user_id".
        Intent taProfileIntent = BaseActivity.createIntent(activity, R.layout.fragment_taprofile);
        taProfileIntent.putExtra("user_id", userId);
        activity.startActivity(taProfileIntent);
    }

    @Override
    public void onVoteClick(String postId, String voteStatus, CommunityNewsBean postBean) {
        EventTracker.onEvent(activity, "social_tagDetail_zan");
        // The tapped post is stored on the activity before vote() starts the request, so the post
        // is already in place when the reply is handled.
        activity.selectedPost = postBean;
        activity.vote(postId, voteStatus);
    }

    @Override
    public void onCommentClick(int position, boolean isCommentClicked) {
        // Login is checked first, so a logged-out user always goes to login whatever the ban flag
        // says.
        if (UserInfo.getInstance(activity).isLogin()) {
            String isBanned = PrefsUtil.getString(activity, "is_community_banned", "0");
            // The ban flag ("1" means banned, missing defaults to "0") blocks only comment taps. A
            // plain row tap still opens the post detail for a banned user.
            if (isCommentClicked && "1".equals(isBanned)) {
                ToastUtils.showToast(activity, R.string.user_community_banned);
            } else {
                // A position at or past posts.size(), or a null list, is ignored silently. For
                // example, position 5 with five posts opens nothing.
                if (activity.posts != null && activity.posts.size() > position) {
                    activity.selectedIndex = position;
                    if (isCommentClicked) {
                        EventTracker.onEvent(activity,
                                "social_tagDetail_comment");
                    } else {
                        // Row taps send the post id with the event, while comment taps send the
                        // event without parameters.
                        Map<String, String> params = ChooseEventType.SOCIAL_TAGDETAIL_ITEMCLICK
                                .buildParams(activity.posts.get(position).getPost_id());
                        EventTracker.onEvent(activity,
                                "social_tagDetail_itemClick", params);
                    }
                    Intent intent = BaseActivity.createIntent(activity, R.layout.fragment_postdetail);
                    intent.putExtra("post_id", activity.posts.get(position).getPost_id());
                    // "click_comment" tells the detail screen whether it was opened from the
                    // comment button.
                    intent.putExtra("click_comment", isCommentClicked);
                    // Started for a result with code 888, so the activity's result handling for
                    // this code runs when the detail screen closes.
                    activity.startActivityForResult(intent, 888);
                }
            }
        } else {
            Intent intent = BaseActivity.createLoginIntent(activity);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onTagClick(int position, String tagTitle, String tagId) {
        EventTracker.onEvent(activity, "social_tagDetail_tagClick");
        activity.selectedIndex = position;
        // A hashtag inside a post opens a new TagDetailActivity on top of this one, not a reload
        // of the current one.
        Intent tagDetailIntent = new Intent(activity, TagDetailActivity.class);
        tagDetailIntent.putExtra("tag_title", tagTitle);
        tagDetailIntent.putExtra("tag_id", tagId);
        activity.startActivity(tagDetailIntent);
    }

    @Override
    public void onImageClick(ArrayList<String> photoPaths, int position) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("is_load_network", true);
        intent.putStringArrayListExtra("photo_list", photoPaths);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        // Passing 0, 0 turns off the window transition animation when the gallery opens.
        activity.overridePendingTransition(0, 0);
    }
}
