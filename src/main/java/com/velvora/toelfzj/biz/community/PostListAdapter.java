/*
 * Binds post records to recycled list rows. Each row shows avatar, certification badge, nickname,
 * time, vote and comment counts, title, HTML content, up to three thumbnails, hashtag labels and
 * an optional share or task banner. The views a row needs are looked up once and cached in a
 * ViewHolder stored as the row view's tag. Each bind attaches new click listener objects carrying
 * that row's position or image list. Every one of them calls the single PostActionListener given
 * to the constructor and does nothing when it is null. getView reads the list passed to setPosts,
 * so callers call notifyDataSetChanged after changing it.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.PostBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostListAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private List<PostBean> posts;
  /**
   * Static, so every adapter instance shares it. Each constructor call replaces it with options
   * whose placeholder is the default head icon.
   */
  private static DisplayImageOptions avatarOptions;
  /**
   * Also static and replaced by each constructor. Its placeholder is the item background drawable
   * used for thumbnails.
   */
  private static DisplayImageOptions imageOptions;
  /**
   * Appended only to avatar URLs that contain a particular host marker, to ask for a resized
   * image. The constructor builds it from a 40dp square.
   */
  private String avatarSuffix = "";
  /**
   * Appended to every thumbnail URL. The constructor derives it from one third of the screen
   * width.
   */
  private String imageSuffix = "";
  /**
   * Maps a share or task type string to a drawable resource id for the banner icon. When it is
   * null, no banner is shown.
   */
  private Map<String, Integer> shareIcons;

  /**
   * Stores the caller's list reference itself. Later changes to that list appear after the next
   * notifyDataSetChanged.
   */
  public void setPosts(List<PostBean> posts) {
    this.posts = posts;
  }

  /**
   * Package-private so the click listener classes in this package can read it. When it is null,
   * every row click is ignored.
   */
  PostActionListener listener;

  /**
   * Every int position passed through these callbacks is the adapter row index of the post, except
   * in onImageClick, where it is the index into the photo list.
   */
  public interface PostActionListener {

    void onZanClick(int position);

    void onCommentClick(int position);

    void onPostClick(int position);

    void onTagClick(int position, String tagId, String tagTitle);

    void onImageClick(ArrayList<String> photos, int position);
  }

  public PostListAdapter(Context context, PostActionListener actionListener) {
    this.context = context;
    this.listener = actionListener;
    inflater = LayoutInflater.from(context);
    avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
    imageOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
    shareIcons = QuestionUtils.getTaskIconMap();
    // Example: if 40dp converts to 120px, the suffix is "@120w_120h.jpg".
    avatarSuffix = "@" + DensityUtil.dpToPx(context, 40.0F) + "w_" + DensityUtil.dpToPx(context, 40.0F) + "h.jpg";
    // Integer division. A 1080px-wide screen gives "@360w_90q.jpg", and a 1081px-wide screen gives
    // the same value.
    imageSuffix = "@" + ScreenUtils.getScreenWidth(context) / 3 + "w_90q.jpg";
  }

  @Override
  public int getCount() {
    // A list that was never set counts as zero rows, so the list view draws nothing before the
    // first setPosts.
    return posts == null ? 0 : posts.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not the post. Code that needs the post must index the list
    // itself.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Reassigned on every getView call to the holder of the row being bound at that moment.
   */
  ViewHolder holder = null;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // No recycled view is available, so a new row is inflated and its subviews are looked up once
    // and cached in the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.layout_tapost_listview_item, null);
      holder = new ViewHolder();
      holder.avatar = (CircleImageViewva) convertView.findViewById(R.id.profile_image);
      holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
      holder.title = (TextView) convertView.findViewById(R.id.tv_postTitle);
      holder.content = (TextView) convertView.findViewById(R.id.tv_postContent);
      holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.ll_postPics);
      holder.picOne = (ImageView) convertView.findViewById(R.id.iv_postPic1);
      holder.picTwo = (ImageView) convertView.findViewById(R.id.iv_postPic2);
      holder.picThree = (ImageView) convertView.findViewById(R.id.iv_postPic3);
      holder.approveIcon = (ImageView) convertView.findViewById(R.id.approve_teacher);
      holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_allTags);
      holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
      holder.zanText = (TextView) convertView.findViewById(R.id.tv_zan);
      holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
      holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
      holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flow_layout_post_label);
      holder.upgradeIcon = (ImageView) convertView.findViewById(R.id.img_post_upgrade);
      holder.upgradeLayout = (LinearLayout) convertView.findViewById(R.id.ll_upgrade);
      holder.upgradeText = (TextView) convertView.findViewById(R.id.tv_upgrade);
      convertView.setTag(holder);
    } else {
      // A recycled row reuses its cached holder. Every field bound below must therefore be reset
      // here, or it would show the previous post's values.
      holder = (ViewHolder) convertView.getTag();
    }

    PostBean post = posts.get(position);
    // Hidden first so a recycled row does not keep a banner when this post has neither a share
    // type nor a task type.
    holder.upgradeLayout.setVisibility(View.GONE);
    // Share type is checked before task type, so a post with both shows the share icon. Both cases
    // use the task title as banner text. The icon is changed only when the map has an entry for
    // the type.
    if (post.getShare_type() != null && shareIcons != null) {
      // 分享
      if (shareIcons.containsKey(post.getShare_type())) {
        holder.upgradeIcon.setImageResource(shareIcons.get(post.getShare_type()));
      }
      holder.upgradeLayout.setVisibility(View.VISIBLE);
      holder.upgradeText.setText(post.getTask_title());
    } else if (post.getTask_type() != null && shareIcons != null) {
      // 升级
      if (shareIcons.containsKey(post.getTask_type())) {
        holder.upgradeIcon.setImageResource(shareIcons.get(post.getTask_type()));
      }
      holder.upgradeLayout.setVisibility(View.VISIBLE);
      holder.upgradeText.setText(post.getTask_title());
    }

    if (post != null) {
      // 是否认证
      if ("1".equals(post.getIs_certified())) {
        holder.approveIcon.setImageResource(R.drawable.approve_teacher);
        holder.approveIcon.setVisibility(View.VISIBLE);
      } else if ("2".equals(post.getIs_certified())) {
        holder.approveIcon.setImageResource(R.drawable.approve_ezj);
        holder.approveIcon.setVisibility(View.VISIBLE);
      } else if ("3".equals(post.getIs_certified())) {
        holder.approveIcon.setImageResource(R.drawable.approve_daren);
        holder.approveIcon.setVisibility(View.VISIBLE);
      } else {
        holder.approveIcon.setVisibility(View.GONE);
      }

      // 显示头像
      if (!TextUtils.isEmpty(post.getPhoto())) {
        // URLs with the host marker get the resized suffix and other URLs load unchanged. A post
        // with an empty photo gets a default avatar chosen from the user id.
        if (post.getPhoto().contains("examplecorp")) {
          ImageLoader.getInstance().displayImage(post.getPhoto() + avatarSuffix, holder.avatar, avatarOptions);
        } else {
          ImageLoader.getInstance().displayImage(post.getPhoto(), holder.avatar, avatarOptions);
        }
      } else {
        holder.avatar.setImageResource(StringUtils.getDefaultAvatar(post.getU_id()));
      }
      // 昵称
      holder.nickname.setText(post.getNick_name());
      // 时间
      holder.timeText.setText(DateUtils.friendlyTime(post.getAdd_time()));

      // 赞数量
      if (TextUtils.isEmpty(StringUtils.safeString(post.getVote_num())) || StringUtils.safeString(post.getVote_num()).equals("0")) {
        holder.zanText.setText("");
      } else {
        holder.zanText.setText(StringUtils.safeString(post.getVote_num()));
      }
      // 点赞状态
      String is_vote = post.getIs_vote();
      // An empty flag is treated as "0", so only "1" gives the voted icon and theme colour.
      if ("1".equals(TextUtils.isEmpty(is_vote) ? "0" : is_vote)) {
        Drawable img = context.getResources().getDrawable(R.drawable.logo_post_zan);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        holder.zanText.setCompoundDrawables(img, null, null, null);
        holder.zanText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
      } else {
        Drawable img = context.getResources().getDrawable(R.drawable.logo_post_unzan);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        holder.zanText.setCompoundDrawables(img, null, null, null);
        holder.zanText.setTextColor(context.getResources().getColor(R.color.zan_defult));
      }

      // 留言数量
      if (TextUtils.isEmpty(StringUtils.safeString(post.getComment_num())) || StringUtils.safeString(post.getComment_num()).equals("0")) {
        holder.commentText.setText("");
      } else {
        holder.commentText.setText(StringUtils.safeString(post.getComment_num()));
      }
      // 标题
      String titleFilter = StringUtils.formatContent(context, post.getTitle());
      // Visibility depends on the formatted title, but the view shows the unformatted title.
      if (TextUtils.isEmpty(titleFilter)) {
        holder.title.setVisibility(View.GONE);
      } else {
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(post.getTitle());
      }
      // 正文
      String contentReplace = StringUtils.formatContent(context, post.getContent());
      // The formatted content decides visibility and is rendered as HTML.
      if (TextUtils.isEmpty(contentReplace)) {
        holder.content.setVisibility(View.GONE);
      } else {
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(Html.fromHtml(contentReplace));
      }
      // 所有图片
      ArrayList<String> images = post.getImages();
      // One, two or three images show that many slots. Four or more show only the first three.
      // INVISIBLE, unlike GONE, keeps an empty slot's space, so thumbnails stay in fixed columns.
      if ((images != null) && images.size() > 0) {
        holder.picsLayout.setVisibility(View.VISIBLE);

        if (images.size() == 1) {
          holder.picOne.setVisibility(View.VISIBLE);
          holder.picTwo.setVisibility(View.INVISIBLE);
          holder.picThree.setVisibility(View.INVISIBLE);
        } else if (images.size() == 2) {
          holder.picOne.setVisibility(View.VISIBLE);
          holder.picTwo.setVisibility(View.VISIBLE);
          holder.picThree.setVisibility(View.INVISIBLE);
        } else if (images.size() == 3) {
          holder.picOne.setVisibility(View.VISIBLE);
          holder.picTwo.setVisibility(View.VISIBLE);
          holder.picThree.setVisibility(View.VISIBLE);
        } else {
          holder.picOne.setVisibility(View.VISIBLE);
          holder.picTwo.setVisibility(View.VISIBLE);
          holder.picThree.setVisibility(View.VISIBLE);
        }

        // Each slot loads only when visible, so a slot beyond the list is never indexed. For
        // example, with two images picThree is INVISIBLE and images.get(2) is never called.
        holder.picOne.setTag("" + position);
        if (holder.picOne.getVisibility() == View.VISIBLE) {
          ImageLoader.getInstance().displayImage(images.get(0) + imageSuffix, holder.picOne, imageOptions);
        }

        holder.picTwo.setTag("" + position);
        if (holder.picTwo.getVisibility() == View.VISIBLE) {
          ImageLoader.getInstance().displayImage(images.get(1) + imageSuffix, holder.picTwo, imageOptions);
        }

        holder.picThree.setTag("" + position);
        if (holder.picThree.getVisibility() == View.VISIBLE) {
          ImageLoader.getInstance().displayImage(images.get(2) + imageSuffix, holder.picThree, imageOptions);
        }

      } else {
        // With no images the whole strip is removed from the layout.
        holder.picsLayout.setVisibility(View.GONE);
      }

      // 所有话题标签
      holder.flowLayout.removeAllViews();
      List<HashTagBean> hashTags = post.getHashtag();

      // One small label per hashtag, each with 5dp top, right and bottom margins and the theme
      // text colour.
      for (int i = 0, j = hashTags.size(); i < j; i++) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(
          R.layout.layout_label_textview_item_small, null);
        tv.setBackgroundResource(R.drawable.post_label_icon);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
          ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 5.0F),
          DensityUtil.dpToPx(context, 5.0F));
        tv.setLayoutParams(lp);
        tv.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        tv.setText(hashTags.get(i).getTag_name());

        String tagForListener = hashTags.get(i).getTag_id();
        // The tag id is fixed at bind time. The listener reads the title from this label's text
        // when clicked.
        tv.setOnClickListener(new TagClickListener2(PostListAdapter.this, position, tagForListener, tv));

        holder.flowLayout.addView(tv);
      }

      // New listeners are set on every bind, replacing the recycled row's old ones, so clicks
      // report this row. The three image listeners use fixed indexes 0, 1 and 2 into the same
      // list.
      holder.picOne.setOnClickListener(new FirstImageClickListener(PostListAdapter.this, images));
      holder.picTwo.setOnClickListener(new SecondImageClickListener(PostListAdapter.this, images));
      holder.picThree.setOnClickListener(new ThirdImageClickListener(PostListAdapter.this, images));
      holder.contentLayout.setOnClickListener(new PostClickListener(PostListAdapter.this, position));
      holder.zanText.setOnClickListener(new ZanClickListener(PostListAdapter.this, position));
      holder.commentText.setOnClickListener(new CommentClickListener(PostListAdapter.this, position));
    }
    return convertView;
  }

  /**
   * Caches a row's subview references so recycled rows skip findViewById.
   */
  class ViewHolder {
    CircleImageViewva avatar;
    TextView nickname;
    TextView title;
    TextView content;
    LinearLayout picsLayout;
    ImageView picOne;
    ImageView picTwo;
    ImageView picThree;
    ImageView approveIcon;
    LinearLayout tagsLayout;
    TextView timeText;
    TextView zanText;
    TextView commentText;
    LinearLayout contentLayout;
    FlowLayout flowLayout;
    ImageView upgradeIcon;
    LinearLayout upgradeLayout;
    TextView upgradeText;
  }
}
