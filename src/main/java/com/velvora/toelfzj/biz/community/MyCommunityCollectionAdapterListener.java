/*
 * Turns actions on single rows of the collection screen's post adapter into screen changes and
 * fragment updates. It reads and writes the fragment's postList, selectedPosition and currentPost
 * fields directly. Taps on a profile, a post or a tag log an analytics event where coded and then
 * start another screen. A vote tap hands off to the fragment's vote method, and a photo tap opens
 * the gallery. Opening a post needs a logged-in user; otherwise the login screen opens instead.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.community.adapter.PostListAdapter;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;

class MyCommunityCollectionAdapterListener implements PostListAdapter.PostActionListener {
    final MyCommunityCollectionFragment collectionFragment;
    MyCommunityCollectionAdapterListener(MyCommunityCollectionFragment fragment) {
        collectionFragment = fragment;
    }

    @Override
    public void onUserClicked(String user_id,int position) {

        EventTracker.onEvent(collectionFragment.getActivity(), "social_recommend_iconClick");

        // selectedPosition is recorded even when getActivity() is null and no profile screen
        // opens.
        collectionFragment.selectedPosition = position;
        if (collectionFragment.getActivity() != null) {
            Intent intent = BaseActivity.createIntent(collectionFragment.getActivity(), R.layout.fragment_taprofile);
            intent.putExtra("user_id", user_id);
            collectionFragment.startActivity(intent);
        }

    }

    @Override
    public void onPostItemClick(int position,boolean click_comment) {

        if (click_comment){
            EventTracker.onEvent(collectionFragment.getActivity(), "social_recommend_commentClick");
        }
        // A user who is not logged in skips every list check and goes straight to the login screen
        // below.
        if (UserInfo.getInstance(collectionFragment.getActivity()).isLogin()) {
            if (collectionFragment.postList != null) {
                // An out-of-range position or a null postList does nothing at all: no toast and no
                // navigation.
                if (collectionFragment.postList.size() > position) {
                    // A post whose post_is_show is "0" is not opened; its content text is shown as
                    // a toast instead.
                    if ("0".equals(collectionFragment.postList.get(position).getPost_is_show())){
                        ToastUtils.showToast(collectionFragment.getActivity(), collectionFragment.postList.get(position).getContent());
                    } else {
                        collectionFragment.selectedPosition = position;
                        Intent intent = BaseActivity.createIntent(collectionFragment.getActivity(), R.layout.fragment_postdetail);
                        intent.putExtra("post_id", collectionFragment.postList.get(position).getPost_id());
                        intent.putExtra("click_comment", click_comment);
                        // Started for result with request code 888. selectedPosition, set just
                        // before, identifies the row that was opened. click_comment tells the
                        // detail screen whether the comment area was the tap target.
                        collectionFragment.startActivityForResult(intent, 888);
                    }
                }
            }
        } else {
            Intent intent = BaseActivity.createLoginIntent(collectionFragment.getActivity());
            collectionFragment.startActivity(intent);
        }
    }

    @Override
    public void onTagClicked(String tag_name ,String tag_id) {

        EventTracker.onEvent(collectionFragment.getActivity(), "social_recommend_card_tagClick");

        Intent intent = new Intent(collectionFragment.getActivity(),TagDetailActivity.class);
        intent.putExtra("tag_title",tag_name);
        intent.putExtra("tag_id",tag_id);
        collectionFragment.startActivity(intent);
    }

    @Override
    public void onVoteClicked(String post_id, String type, PostBean post) {

        EventTracker.onEvent(collectionFragment.getActivity(), "social_recommend_zan");
        // currentPost is set before vote runs, so the fragment already holds the post that the
        // vote belongs to.
        collectionFragment.currentPost = post;
        collectionFragment.vote(post_id, type);
    }

    @Override
    public void onPicClicked(int position, ArrayList<String> photos) {
        Intent intent = new Intent(collectionFragment.getActivity(),GalleryActivity.class);
        intent.putExtra("position",position);
        // Tells the gallery that the entries in photos are loaded over the network; position is
        // the index of the tapped photo within photos.
        intent.putExtra("is_load_network",true);
        intent.putExtra("photo_list",photos);
        collectionFragment.getActivity().startActivity(intent);
        // Passing 0 for both animations turns off the transition into the gallery.
        collectionFragment.getActivity().overridePendingTransition(0, 0);
    }


}
