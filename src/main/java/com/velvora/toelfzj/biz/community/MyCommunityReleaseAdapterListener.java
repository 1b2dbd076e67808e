/*
 * Turns actions on rows of the user's own release list into navigation and fragment updates
 * through the fragment's releases, position and selectedRelease fields. Avatar and tag taps log an
 * event and open the profile or tag screen. A vote tap stores the release and calls the fragment's
 * vote, and a photo tap opens the gallery. Opening a release requires login. A release of type "3"
 * opens the chat screen; any other type opens post detail for a result.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ReleaseDetailData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.community.adapter.CmntCollectionAdapter;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;

class MyCommunityReleaseAdapterListener implements CmntCollectionAdapter.PostActionListener {
    final MyCommunityReleaseFragment releaseFragment;
    MyCommunityReleaseAdapterListener(MyCommunityReleaseFragment fragment) {
        releaseFragment = fragment;
    }

    @Override
    public void onAvatarClick(String user_id,int position) {
        EventTracker.onEvent(releaseFragment.getActivity(), "social_recommend_iconClick");
        // position is recorded even when getActivity() is null and no profile opens.
        releaseFragment.position = position;
        if (releaseFragment.getActivity() != null) {
            Intent intent = BaseActivity.createIntent(releaseFragment.getActivity(), R.layout.fragment_taprofile);
            intent.putExtra("user_id", user_id);
            releaseFragment.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position,boolean click_comment) {

        if (click_comment){
            EventTracker.onEvent(releaseFragment.getActivity(), "social_recommend_commentClick");
        }
        // Without login none of the list checks run; the login screen opens instead.
        if (UserInfo.getInstance(releaseFragment.getActivity()).isLogin()) {
            if (releaseFragment.releases != null ) {
                // A null releases list or an out-of-range position makes the tap do nothing.
                if (releaseFragment.releases.size() > position) {
                    // A hidden release (post_is_show "0") shows its title as a toast and opens
                    // nothing.
                    if ("0".equals(releaseFragment.releases.get(position).getPost_is_show())){
                        ToastUtils.showToast(releaseFragment.getActivity(), releaseFragment.releases.get(position).getTitle());
                    }else {
                        releaseFragment.position = position;
                        // Type "3" here opens the chat with thematic_type "3", unlike the received
                        // list, where type "3" goes to the selection screen. A null thematic id
                        // opens nothing, though position has already been stored.
                        if("3".equals(releaseFragment.releases.get(position).getType())){
                            if(releaseFragment.releases.get(position).getThematic_id() != null) {
                                Intent intent = com.velvora.toelfzj.app.BaseActivity.createIntent(releaseFragment.getActivity(), R.layout.fragment_chat);
                                intent.putExtra("thematic_id", releaseFragment.releases.get(position).getThematic_id());
                                intent.putExtra("thematic_type", "3");
                                releaseFragment.startActivity(intent);
                            }
                        }else {
                            Intent intent = com.velvora.toelfzj.app.BaseActivity.createIntent(releaseFragment.getActivity(), R.layout.fragment_postdetail);
                            intent.putExtra("post_id", releaseFragment.releases.get(position).getPost_id());
                            intent.putExtra("click_comment", click_comment);
                            // Request code 888 plus the stored position identify the opened row;
                            // click_comment says whether the comment area was tapped.
                            releaseFragment.startActivityForResult(intent, 888);
                        }
                    }
                }

            }
        } else {

            Intent intent = com.velvora.toelfzj.app.BaseActivity.createLoginIntent(releaseFragment.getActivity());
            releaseFragment.startActivity(intent);

        }
    }

    @Override
    public void onTagClick(String tag_title, String tag_id) {

        EventTracker.onEvent(releaseFragment.getActivity(), "social_recommend_card_tagClick");

        Intent intent = new Intent(releaseFragment.getActivity(), TagDetailActivity.class);
        intent.putExtra("tag_title", tag_title);
        intent.putExtra("tag_id", tag_id);
        releaseFragment.startActivity(intent);
    }

    @Override
    public void onVoteClick(String post_id, String type, ReleaseDetailData data) {
        EventTracker.onEvent(releaseFragment.getActivity(), "social_recommend_zan");
        // selectedRelease is set before vote runs, so the fragment holds the release that the vote
        // belongs to.
        releaseFragment.selectedRelease = data;
        releaseFragment.vote(post_id, type);
    }

    @Override
    public void onImageClick(int position, ArrayList<String> imgs) {
        Intent intent = new Intent(releaseFragment.getActivity(),GalleryActivity.class);
        intent.putExtra("position",position);
        // Marks the gallery entries as network images; position is the tapped image's index within
        // imgs.
        intent.putExtra("is_load_network",true);
        intent.putExtra("photo_list",imgs);
        releaseFragment.getActivity().startActivity(intent);
        // Zero animation resources turn off the transition into the gallery.
        releaseFragment.getActivity().overridePendingTransition(0, 0);
    }

}
