/*
 * Routes actions on cards in the news fragment's list. Avatar, card, comment, vote and tag taps
 * log an event and open the matching screen or call the fragment, and image taps open the gallery.
 * Opening a card's detail and viewing images require a logged-in user. Guests are sent to login
 * when the network is available, and otherwise shown a no-network toast. Several handlers record
 * the tapped index in fragment.currentPosition, and the vote handler stores the tapped bean in
 * selectedNews before calling the fragment.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.Map;

class NewsListClickListener implements CommunityNewsAdapter.OnItemActionListener {
    final NewsFragment fragment;

    NewsListClickListener(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onUserClick(int position, String user_id) {
        EventTracker.onEvent(fragment.getActivity(), "social_recommend_head");//社区模块_推荐页_点击头像
        // The index is saved before the attachment check, so it changes even when no screen opens.
        fragment.currentPosition = position;
        if (fragment.getActivity() != null) {
            Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_taprofile);
            i.putExtra("user_id", user_id);
            fragment.startActivity(i);
        }
    }

    @Override
    public void onCommentClick(int position, boolean isComment)
    {
        // The ban flag is read from preferences as a string defaulting to "0". Only the exact
        // value "1" blocks, and only for comment taps, not for opening the card itself.
        String isBanned = PrefsUtil.getString(fragment.getActivity(), "is_community_banned", "0");
        if (UserInfo.getInstance(fragment.getActivity()).isLogin())//判断是否登录，登录后进入详情,
        {

            if (isComment && "1".equals(isBanned)) {
                ToastUtils.showToast(fragment.getActivity(), R.string.user_community_banned);
                return;
            }

            // A null list, or a position at or past its end, makes the tap do nothing, with no
            // event logged and no screen started.
            if(fragment.newsBeans != null && fragment.newsBeans.size() > position) {
                fragment.currentPosition = position;
                if (isComment) {
                    EventTracker.onEvent(fragment.getActivity(), "social_recommend_comment");//社区模块_推荐页_点击文章评论itemClick
                } else {
                    Map<String,String> paramsSDK = ChooseEventType.SOCIAL_RECOMMEND_ITEMCLICK.buildParams(fragment.newsBeans.get(position).getPost_id());//社区模块_推荐页_点击cardItem
                    EventTracker.onEvent(fragment.getActivity(), "social_recommend_itemClick",paramsSDK);
                }
                Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_postdetail);
                i.putExtra("post_id", fragment.newsBeans.get(position).getPost_id());
                // click_comment passes along whether the tap came from the comment button; the
                // screen is started for a result under request code 888.
                i.putExtra("click_comment", isComment);
                fragment.startActivityForResult(i, 888);
            }
        } else {//没有登录就引导登录
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Intent loginIntent = BaseActivity.createLoginIntent(fragment.getActivity());
                fragment.startActivity(loginIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
            }
        }
    }

    //赞的监听
    @Override
    public void onVoteClick(String postId, String voteType,CommunityNewsBean newsBean) {

        EventTracker.onEvent(fragment.getActivity(), "social_recommend_zan");//社区模块_推荐页_点击赞
        // The bean is stored before voteOnPost is called, so it is already set when that call
        // runs.
        fragment.selectedNews = newsBean;
        fragment.voteOnPost(postId, voteType);

    }

    @Override
    public void onTagClick(int position, String topic_name, String topic_id) {
        EventTracker.onEvent(fragment.getActivity(), "social_recommend_card_tagClick");//社区模块_推荐页面_点击cardTag
        fragment.currentPosition = position;
        Intent intent = new Intent(fragment.getActivity(), TagDetailActivity.class);
        intent.putExtra("tag_title", topic_name);
        intent.putExtra("tag_id", topic_id);
        fragment.startActivity(intent);
    }

    @Override
    public void onImageClick(ArrayList<String> images, int index)
    {
        // Nothing happens at all when the fragment has no activity.
        if (fragment.getActivity() == null) return;
        if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
            Intent i = new Intent(fragment.getActivity(), GalleryActivity.class);
            i.putExtra("is_load_network", true);
            i.putStringArrayListExtra("photo_list", images);
            i.putExtra("position", index);
            fragment.startActivity(i);
            // Passing 0, 0 turns off the enter and exit animations, so the gallery appears without
            // a transition.
            fragment.getActivity().overridePendingTransition(0, 0);
        }
        else {
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Intent loginIntent = BaseActivity.createLoginIntent(fragment.getActivity());
                fragment.startActivity(loginIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
            }
        }
    }

}
