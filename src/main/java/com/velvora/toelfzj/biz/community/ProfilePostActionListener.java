/*
 * Handles post-row actions for a TAProfileFragment. Vote clicks go to the fragment's vote method.
 * Comment and post clicks open the post detail screen for result with request code 1000. Image
 * clicks open a gallery, and tag clicks open the tag detail screen. Every handler except the vote
 * handler first checks that the fragment still has an activity. The comment and post handlers also
 * check that the position lies inside the fragment's posts list before reading it. The vote,
 * comment, post and tag handlers store the clicked row in the fragment's selectedPosition.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;

class ProfilePostActionListener implements PostListAdapter.PostActionListener {
  final TAProfileFragment fragment;

  ProfilePostActionListener(TAProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onZanClick(int position) {
    fragment.selectedPosition = position;
    fragment.vote(position);
  }

  @Override public void onCommentClick(int position) {
    // Skips the click when the fragment is detached or the row is no longer in the list, for
    // example after the list was replaced by a shorter page.
    if (fragment.getActivity() != null && fragment.posts != null && position < fragment.posts.size()) {
      // 留言
      fragment.selectedPosition = position;
      PostBean post = fragment.posts.get(fragment.selectedPosition);
      Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_postdetail);
      intent.putExtra("post_id", post.getPost_id());
      intent.putExtra("isFromTAProfile", true);
      // This extra is the only difference from the intent built by onPostClick.
      intent.putExtra("click_comment", true);

      // Uses the same request code as onPostClick, so the fragment's result handling cannot tell
      // the two launches apart by code.
      fragment.startActivityForResult(intent, 1000);

      EventTracker.onEvent(fragment.getActivity(), "social_homeWithTA_post");
    }
  }

  @Override public void onPostClick(int position) {
    // Same guard as onCommentClick: an attached fragment and a row inside the current list.
    if (fragment.getActivity() != null && fragment.posts != null && position < fragment.posts.size()) {
      // 详情
      fragment.selectedPosition = position;
      PostBean post = fragment.posts.get(fragment.selectedPosition);
      Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_postdetail);
      intent.putExtra("post_id", post.getPost_id());
      intent.putExtra("isFromTAProfile", true);

      fragment.startActivityForResult(intent, 1000);

      EventTracker.onEvent(fragment.getActivity(), "social_homeWithTA_post");
    }
  }

  @Override public void onImageClick(ArrayList<String> photos, int item) {
    if (fragment.getActivity() != null) {
      Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
      intent.putExtra("is_load_network", true);
      // The gallery gets the whole list and the tapped index, and is told to load from the
      // network.
      intent.putStringArrayListExtra("photo_list", photos);
      intent.putExtra("position", item);
      fragment.startActivity(intent);
      // A (0, 0) transition turns off the activity switch animation.
      fragment.getActivity().overridePendingTransition(0, 0);
    }
  }

  @Override public void onTagClick(int position, String tagId, String tagTitle) {
    // The title comes from the label text read at click time by TagClickListener2.
    if (fragment.getActivity() != null) {
      fragment.selectedPosition = position;
      Intent intent = new Intent(fragment.getActivity(), TagDetailActivity.class);
      intent.putExtra("tag_title", tagTitle);
      intent.putExtra("tag_id", tagId);
      fragment.startActivity(intent);
    }
  }
}
