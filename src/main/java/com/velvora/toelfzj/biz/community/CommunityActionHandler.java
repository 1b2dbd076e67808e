/*
 * Routes each CommunityNewsAdapter action to a screen: profile, tag, post detail (for a result) or
 * gallery; a vote goes to the fragment's vote method instead. It has no state of its own and
 * writes the fragment's package-level fields directly.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;

/**
 * Taps on the discover feed's items. The tapped row is kept in selectedPosition (and the voted
 * post in currentNews) so that later results can be matched back to it.
 */
class CommunityActionHandler implements CommunityNewsAdapter.OnItemActionListener {
	final FindFragment fragment;

	CommunityActionHandler(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserClick(int position, String userId) {
		// The position is recorded before the activity check, so it changes even when no screen
		// opens.
		fragment.selectedPosition = position;
		if (fragment.getActivity() != null) {
			Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_taprofile);
			i.putExtra("user_id", userId);
			fragment.startActivity(i);
		}
	}

	@Override
	public void onTagClick(int position, String tagName, String tagId) {
		fragment.selectedPosition = position;
		Intent intent = new Intent(fragment.getActivity(), TagDetailActivity.class);
		intent.putExtra("tag_title", tagName);
		intent.putExtra("tag_id", tagId);
		fragment.startActivity(intent);
	}

	@Override
	public void onCommentClick(int position, boolean scrollToComment) {
		// A detached fragment has no activity, and every step below needs one.
		if (fragment.getActivity() == null) return;
		if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
			String isBanned = PrefsUtil.getString(fragment.getActivity(), "is_community_banned", "0");
			// The stored ban flag, which defaults to "0", blocks only a tap meant to jump to the
			// comments; opening the post itself is still allowed.
			if (scrollToComment && "1".equals(isBanned)) {
				ToastUtils.showToast(fragment.getActivity(), R.string.user_community_banned);
				return;
			}
			// Bounds check against the current list: with three posts, position 3 does nothing.
			if (fragment.newsList != null && fragment.newsList.size() > position) {
				fragment.selectedPosition = position;
				Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_postdetail);
				i.putExtra("post_id", fragment.newsList.get(position).getPost_id());
				i.putExtra("click_comment", scrollToComment);
				// The detail screen's result comes back under request code 888.
				fragment.startActivityForResult(i, 888);
			}
		} else if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.startActivity(BaseActivity.createLoginIntent(fragment.getActivity()));
		} else {
			ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
		}
	}

	@Override
	public void onVoteClick(String postId, String voteStatus, CommunityNewsBean communityNewsBean) {
		// Assigned before vote() runs, so currentNews already names this post while vote() runs.
		fragment.currentNews = communityNewsBean;
		fragment.vote(postId, voteStatus);
	}

	@Override
	public void onImageClick(ArrayList<String> images, int position) {
		if (fragment.getActivity() == null) return;
		Intent i = new Intent(fragment.getActivity(), GalleryActivity.class);
		i.putExtra("is_load_network", true);
		i.putStringArrayListExtra("photo_list", images);
		i.putExtra("position", position);
		fragment.startActivity(i);
		// Passing zero for both animations removes the transition, and this call must come after
		// startActivity to take effect.
		fragment.getActivity().overridePendingTransition(0, 0);
	}
}
