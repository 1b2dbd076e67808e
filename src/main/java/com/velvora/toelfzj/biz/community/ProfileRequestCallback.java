/*
 * Parses the profile JSON with fastjson and stores the nickname and head URL in the fragment. It
 * then fills the header: nickname, certification badge, reading and listening level labels, and
 * avatar. The dialog shown before the request stays open once the posts load has started, because
 * onRequestFinish here does nothing and the posts callback closes it when its own request
 * finishes. Any other success-path outcome, including a parse exception, closes it here. A network
 * error hides the list and shows the no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ProfileData;
import com.velvora.toelfzj.Models.ProfileResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the profile header. On success it fills the header, then starts the first posts load with
 * loadMode 0.
 */
class ProfileRequestCallback implements StringResponseCallback {
  final TAProfileFragment fragment;

  ProfileRequestCallback(TAProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestSuccess(String responseString) {
    // Set only after loadPosts returns. If anything earlier fails, the dialog is closed below.
    boolean postsStarted = false;
    try {
      ProfileResponse response = JSON.parseObject(responseString, ProfileResponse.class);
      // Only status code "200" with non-null data is handled. Any other reply only closes the dialog.
      if ((response != null) && "200".equals(response.getStatus_code())) {
        ProfileData data = response.getData();
        if (data != null) {
          fragment.nickname = data.getNick_name();
          fragment.headUrl = data.getHead_url();

          fragment.nicknameView.setText(fragment.nickname);

          // 是否认证
          if ("1".equals(data.getIs_certified())) {
            fragment.approveBadge.setImageResource(R.drawable.approve_teacher);
            fragment.approveBadge.setVisibility(View.VISIBLE);
          } else if ("2".equals(data.getIs_certified())) {
            fragment.approveBadge.setImageResource(R.drawable.approve_ezj);
            fragment.approveBadge.setVisibility(View.VISIBLE);
          } else if ("3".equals(data.getIs_certified())) {
            fragment.approveBadge.setImageResource(R.drawable.approve_daren);
            fragment.approveBadge.setVisibility(View.VISIBLE);
          } else {
            fragment.approveBadge.setVisibility(View.GONE);
          }

          // A level label is shown only when the raw level field is non-empty and its show flag is
          // "1". Its text comes from a separate getter. Labels are never hidden here, so otherwise
          // they keep their current visibility.
          if (!TextUtils.isEmpty(data.reading_level) && "1".equals(data.user_reading_level_show)) {
            fragment.readLevelView.setText(data.getUser_reading_level());
            fragment.readLevelView.setVisibility(View.VISIBLE);
          }

          if (!TextUtils.isEmpty(data.listening_level) && "1".equals(data.user_listening_level_show)) {
            fragment.listenLevelView.setText(data.getUser_listening_level());
            fragment.listenLevelView.setVisibility(View.VISIBLE);
          }

          if (!TextUtils.isEmpty(fragment.headUrl)) {
            // The URL is trimmed before loading. An empty head URL gives a default avatar chosen
            // from the fragment's userId.
            ImageLoader.getInstance().displayImage(fragment.headUrl.trim(), fragment.profileImage, TAProfileFragment.avatarOptions);
          } else {
            int stubId = StringUtils.getDefaultAvatar(fragment.userId);
            fragment.profileImage.setImageResource(stubId);
          }

          // Mode 0 tells the posts callback not to stop refresh or load-more indicators. It also
          // lets that callback's onRequestPreExecute show the dialog if it is not already showing.
          fragment.loadMode = 0;
          fragment.loadPosts();
          postsStarted = true;
        }
      }
    } catch (Exception e) {
      LogUtil.logDebug("json数据异常");
      LogUtil.logException(e);
    }
    if (!postsStarted && (fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.cancel();
    }
  }

  @Override public void onRequestPreExecute() {
    if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && !fragment.progressDialog.isShowing()) {
      fragment.progressDialog.show();
    }
  }

  /**
   * Left empty so the dialog is not closed when this request ends. Closing is handled by the
   * success path, the error path, or the posts callback.
   */
  @Override public void onRequestFinish() {

  }

  @Override
  public void onRequestError(ResponseResult errorResult) {
    if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.cancel();
    }

    if (fragment.getActivity() != null) {
      // The same attached check as the toast guard in the posts callback. Here the list is
      // replaced by the no-network layout.
      fragment.listView.setVisibility(View.GONE);
      fragment.noNetworkLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onRequestCancel() {

  }
}
