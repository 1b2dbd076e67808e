/*
 * Handles the post-detail response. The JSON is parsed with fastjson, and on status "200" the post
 * is stored on the fragment and the header is filled in order: avatars, badge, name, levels, time,
 * title, HTML body, image thumbnails, tag chips, thematic links, then the favorite and vote icons.
 * Image, tag and thematic views get GalleryClickListener, TagClickListener and
 * ThematicClickListener2, each of which reaches the fragment through this object's fragment field.
 * The comment and vote-user loads start only after the header is bound. A request error shows the
 * no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.PostDetailResponse;
import com.velvora.toelfzj.Models.ThematicSiftData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class PostDetailCallback implements StringResponseCallback {

    /**
     * Shared with the click listeners created here, which read and write the fragment's fields
     * directly.
     */
    final PostDetailFragment fragment;
    
    PostDetailCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String resultJson) {
        try {
            // Malformed JSON throws here and lands in the catch at the end.
            PostDetailResponse postDetailResult = JSON.parseObject(resultJson, PostDetailResponse.class);

            // Any status other than "200" is ignored without changing the screen.
            if (postDetailResult != null && "200".equals(postDetailResult.getStatus_code())) {
                // Stored before the null check, so a response with null data still replaces the
                // previous post.
                fragment.postDetail = postDetailResult.getData();
                
                // A null activity means the fragment is detached, so no view is touched.
                if (fragment.postDetail == null || fragment.getActivity() == null) {
                    return;
                }
                
                fragment.headerView.setVisibility(View.VISIBLE);

                String photo = fragment.postDetail.getPhoto();
                
                // The input bar avatar shows the user from UserInfo.getInstance, not the post
                // author. An empty head_url falls back to a default avatar keyed by that user's
                // id.
                UserInfo userInfo = UserInfo.getInstance(fragment.getActivity());
                if (userInfo != null) {
                    String inputUserHeadUrl = userInfo.head_url;
                    if (TextUtils.isEmpty(inputUserHeadUrl)) {
                        // Concatenating with "" passes userId to getDefaultAvatar as a String.
                        fragment.inputProfileImage.setImageResource(StringUtils.getDefaultAvatar(""+userInfo.userId));
                    } else {
                        ImageLoader.getInstance().displayImage(inputUserHeadUrl, fragment.inputProfileImage, fragment.avatarOptions);
                    }
                }
                
                
                // The author avatar follows the same rule, keyed by the post's u_id.
                if (TextUtils.isEmpty(photo)) {
                    fragment.headProfileImage.setImageResource(StringUtils.getDefaultAvatar(fragment.postDetail.getU_id()));
                } else {
                    ImageLoader.getInstance().displayImage(fragment.postDetail.getPhoto(), fragment.headProfileImage, fragment.avatarOptions);
                }
                
                
                // Same badge codes as in the comment list: "1", "2" and "3" select a drawable, and
                // anything else hides the badge.
                if ("1".equals(fragment.postDetail.getIs_certified())) {
                    fragment.approveTeacherIcon.setImageResource(R.drawable.approve_teacher);
                    fragment.approveTeacherIcon.setVisibility(View.VISIBLE);
                } else if ("2".equals(fragment.postDetail.getIs_certified())) {
                    fragment.approveTeacherIcon.setImageResource(R.drawable.approve_ezj);
                    fragment.approveTeacherIcon.setVisibility(View.VISIBLE);
                } else if ("3".equals(fragment.postDetail.getIs_certified())) {
                    fragment.approveTeacherIcon.setImageResource(R.drawable.approve_daren);
                    fragment.approveTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    fragment.approveTeacherIcon.setVisibility(View.GONE);
                }
                
                fragment.nicknameText.setText(fragment.postDetail.getNick_name());
                
                // Each level shows only when its text is non-empty and its show flag is "1", and
                // either one can make levelLayout visible. With reading level "5" flagged "1" and
                // listening flagged "0", the layout and reading text appear while the listening
                // text is hidden.
                if (!TextUtils.isEmpty(fragment.postDetail.getUser_reading_level()) && "1".equals(fragment.postDetail.getUser_reading_level_show())) {
                    fragment.levelLayout.setVisibility(View.VISIBLE);
                    fragment.readLevelText.setVisibility(View.VISIBLE);
                    fragment.readLevelText.setText(fragment.postDetail.getUser_reading_level());
                } else {
                    fragment.readLevelText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(fragment.postDetail.getUser_listening_level()) && "1".equals(fragment.postDetail.getUser_listening_level_show())) {
                    fragment.levelLayout.setVisibility(View.VISIBLE);
                    fragment.listenLevelText.setVisibility(View.VISIBLE);
                    fragment.listenLevelText.setText(fragment.postDetail.getUser_listening_level());
                } else {
                    fragment.listenLevelText.setVisibility(View.GONE);
                }
                // levelLayout is hidden only when both flags are exactly "0". With a null flag and
                // no level shown, it keeps whatever visibility it had.
                if ("0".equals(fragment.postDetail.getUser_listening_level_show()) && "0".equals(fragment.postDetail.getUser_reading_level_show())) {
                    fragment.levelLayout.setVisibility(View.GONE);
                }
                fragment.timeText.setText(DateUtils.friendlyTime(fragment.postDetail.getAdd_time()));

                if (TextUtils.isEmpty(fragment.postDetail.getTitle())) {
                    fragment.titleText.setVisibility(View.GONE);
                } else {
                    fragment.titleText.setText(fragment.postDetail.getTitle());
                    fragment.titleText.setVisibility(View.VISIBLE);
                }

                // runOnUiThread runs the WebView load at once when already on the main thread, and
                // posts it otherwise.
                if (!TextUtils.isEmpty(fragment.postDetail.getContent())) {
                    fragment.webView.setVisibility(View.VISIBLE);
                    fragment.getActivity().runOnUiThread(new LoadHtmlRunnable(PostDetailCallback.this));
                } else {
                    fragment.webView.setVisibility(View.GONE);
                }

                // A raw list of image URL strings, and each element is cast to String below.
                final ArrayList images = fragment.postDetail.getImages();

                if (!QuestionUtils.isListEmpty(images)) {
                    fragment.imagesLayout.setVisibility(View.VISIBLE);
                    
                    // Cleared so a repeated response does not append a second set of thumbnails.
                    fragment.imagesLayout.removeAllViews();
                    
                    for (int i = 0; i < images.size(); i++) {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(
                                fragment.getActivity()).inflate(R.layout.post_detail_image_item, null);
                        final ImageView imageView = (ImageView) layout.findViewById(R.id.iv_pic);

                        // The listener gets the index i so the gallery opens on the tapped image.
                        imageView.setOnClickListener(new GalleryClickListener(PostDetailCallback.this, images, i));
                        
                        String url = (String) images.get(i);
                        // imageSuffix is appended only for the thumbnail request. The gallery
                        // receives the URLs without it.
                        ImageLoader.getInstance().displayImage(url+fragment.imageSuffix, imageView,
                                fragment.thumbnailOptions);
                        fragment.imagesLayout.addView(layout);
                    }
                } else {
                    fragment.imagesLayout.setVisibility(View.GONE);
                }

                // 标签
                fragment.tagsLayout.setVisibility(View.VISIBLE);
                // The tag area is made visible even when there are no tags, and old chips are
                // removed first.
                fragment.labelFlowLayout.removeAllViews();

                final List<HashTagBean> hashtagBaens = fragment.postDetail.getHashtag();
                final int labelCount = hashtagBaens.size();
                for (int i = 0; i < labelCount; i++) {
                    TextView textview = (TextView) LayoutInflater
                            .from(fragment.getActivity()).inflate(R.layout.layout_label_textview_item_small, null);
                    textview.setBackgroundResource(R.drawable.post_label_icon);
                     ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                     // Margins are 0 on the left and 5 dp on the top, right and bottom, converted
                     // to pixels for the activity's density.
                     params.setMargins(0, DensityUtil.dpToPx(fragment.getActivity(), 5.0F), DensityUtil.dpToPx(fragment.getActivity(), 5.0F), DensityUtil.dpToPx(fragment.getActivity(), 5.0F));
                    textview.setLayoutParams(params);

                    textview.setTextColor(fragment.getActivity().getResources().getColor(R.color.main_theme_color));
                    textview.setText(hashtagBaens.get(i).getTag_name());

                    final String id = hashtagBaens.get(i).getTag_id();
                    
                    // The listener keeps the TextView so it can read the tag title from it at
                    // click time, along with this tag's id.
                    textview.setOnClickListener(new TagClickListener(this, textview, id));
                    fragment.labelFlowLayout.addView(textview);
                }
                
                // 专题区块
               final ArrayList<ThematicSiftData> thematics = fragment.postDetail.getThematics();
                if (!QuestionUtils.isListEmpty(thematics)) {
                    fragment.thematicLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < thematics.size(); i++) {
                        View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.post_thematic_item, null);
                        final TextView thematicTitleText = (TextView) layout.findViewById(R.id.tv_thematic_content);
                        fragment.thematicLayout.addView(layout);
                        
                        thematicTitleText.setText(thematics.get(i).getTitle());
                        // Each thematic row gets a listener holding the whole list and its own
                        // index.
                        layout.setOnClickListener(new ThematicClickListener2(this, thematics, i));
                    }
                    
                }


                // 点赞和收藏
                String isFavorite = fragment.postDetail.getIs_favorite();
                String isVote = fragment.postDetail.getIs_vote();
                // Only "1" selects the filled icon. Any other value, including null, shows the
                // unselected one, and the vote icon below follows the same rule.
                if ("1".equals(isFavorite)) {
                    fragment.collectButton.setImageResource(R.drawable.postdetail_collected);
                } else {
                    fragment.collectButton.setImageResource(R.drawable.postdetail_collect);
                }
                if ("1".equals(isVote)) {
                    fragment.zanIcon.setImageResource(R.drawable.postdetail_zaned);
                } else {
                    fragment.zanIcon.setImageResource(R.drawable.postdetail_unzan);
                }

                fragment.updateCountText();

                // Comments and vote users are fetched only after a successful post response, with
                // loadMode 0 marking this first comment load.
                fragment.loadMode = 0;
                fragment.loadComments();
                fragment.loadVoteUsers();
            }

        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is shown only when the fragment is attached, the dialog exists and it is not
        // already visible, so overlapping requests don't show it twice.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // On error the dialog is cancelled and, if the fragment is still attached, the no-network
        // layout is shown.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        if (fragment.getActivity() != null) {
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestCancel() {

    }

}
