/*
 * Binds a list of community posts to list rows. Each row is one inflated news_list_item filled
 * with the author, badge, levels, task banner, title, content, counts, up to three pictures and
 * topic labels. Views are cached in a ViewHolder kept as the row's tag, so every field of a
 * recycled row is set again on each bind. Taps go through ItemClickListener and the three picture
 * click listeners to the OnItemActionListener given to setListener. Each picture view is tagged
 * with its row position so a late load can be matched against the row it was started for.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.content.Intent;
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

import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityNewsAdapter extends BaseAdapter {
    private List<CommunityNewsBean> items;
    private Context context;
    /**
     * Set to the holder of the row most recently bound and overwritten on every getView call.
     * FirstPostPicLoadListener falls back to it when the loaded view is not an ImageView.
     */
    ViewHolder holder = null;
    /**
     * Static, so these options are shared by all adapter instances and replaced whenever any
     * adapter is constructed.
     */
    private static DisplayImageOptions headOptions;
    private static DisplayImageOptions itemBgOptions;
    /**
     * Package-private so the picture click listeners can read it. It stays null until setListener
     * is called, and while null all row taps are ignored.
     */
    OnItemActionListener listener;
    /**
     * Appended to every post picture URL before loading; built once in the constructor from the
     * screen width.
     */
    private String imageSizeSuffix;
    /**
     * Maps a share or task type string to the drawable shown in the upgrade banner; looked up with
     * both fields in getView.
     */
    private Map<String, Integer> shareTypeIcons;

    public CommunityNewsAdapter(Context context) {
        this.context = context;
        headOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        itemBgOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
        // Division binds before concatenation and is integer division, so a 1080 pixel wide screen
        // gives "@360w_90q.jpg", and so does a 1081 pixel one.
        imageSizeSuffix = "@" + ScreenUtils.getScreenWidth(context)
                / 3 + "w_90q.jpg";
        shareTypeIcons = QuestionUtils.getTaskIconMap();
    }

    /**
     * Keeps the given list by reference and does not call notifyDataSetChanged itself. appendItems
     * later adds to this same list.
     */
    public void setItems(List<CommunityNewsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the bean. The post itself is reached only
        // through the list given to setItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. nickName and nickNameAlt both
        // look up tv_nickname, so they hold the same view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.news_list_item, null);
            holder = new ViewHolder();
            holder.commentNum = (TextView) convertView
                    .findViewById(R.id.comment_num);
            holder.commentTime = (TextView) convertView
                    .findViewById(R.id.comment_time);
            holder.commentTitle = (TextView) convertView
                    .findViewById(R.id.comment_title);
            holder.image1 = (ImageView) convertView.findViewById(R.id.img_1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.img_2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.img_3);
            holder.nickName = (TextView) convertView
                    .findViewById(R.id.tv_nickname);
            holder.userPhoto = (ImageView) convertView
                    .findViewById(R.id.user_photo);
            holder.zanNum = (TextView) convertView.findViewById(R.id.zan_num);
            holder.imageContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_img);
            holder.userContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_user);
            holder.commentContent = (TextView) convertView
                    .findViewById(R.id.comment_content);


            holder.approveBadge = (ImageView) convertView.findViewById(R.id.approve_teacher);

            holder.commentText = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.postTitle = (TextView) convertView
                    .findViewById(R.id.tv_postTitle);
            holder.postPic1 = (ImageView) convertView
                    .findViewById(R.id.iv_postPic1);
            holder.postPic2 = (ImageView) convertView
                    .findViewById(R.id.iv_postPic2);
            holder.postPic3 = (ImageView) convertView
                    .findViewById(R.id.iv_postPic3);
            holder.nickNameAlt = (TextView) convertView
                    .findViewById(R.id.tv_nickname);
            holder.profileImage = (ImageView) convertView
                    .findViewById(R.id.profile_image);
            holder.zanText = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.postPicsContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_postPics);
            holder.postContent = (TextView) convertView
                    .findViewById(R.id.tv_postContent);
            holder.labelFlow = (FlowLayout) convertView
                    .findViewById(R.id.flow_layout_post_label);
            holder.contentContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_content);
            holder.listenLevel = (TextView) convertView.findViewById(R.id.tv_listen_level);
            holder.readLevel = (TextView) convertView.findViewById(R.id.tv_read_level);
            holder.upgradeIcon =  (ImageView) convertView.findViewById(R.id.img_post_upgrade);
            holder.upgradeContainer = (LinearLayout) convertView.findViewById(R.id.ll_upgrade);
            holder.upgradeText = (TextView) convertView.findViewById(R.id.tv_upgrade);
            holder.levelContainer = (LinearLayout) convertView.findViewById(R.id.ll_level);
            // Storing the holder as the tag lets the else branch recover it for a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no list set, the row is returned as inflated or recycled, with nothing bound.
        if (items == null) {
            return convertView;
        }

        final CommunityNewsBean bean = items.get(position);
        // The banner is hidden first so a recycled row does not keep a previous post's banner.
        // share_type is checked before task_type, and either way the banner shows task_title. If
        // the type has no entry in the icon map, the icon keeps whatever image the view already
        // had.
        holder.upgradeContainer.setVisibility(View.GONE);
        if (bean.getShare_type() != null && shareTypeIcons != null) {
            if (shareTypeIcons.containsKey(bean.getShare_type())) {
                holder.upgradeIcon.setImageResource(shareTypeIcons.get(bean.getShare_type()));
            }
            holder.upgradeContainer.setVisibility(View.VISIBLE);
            holder.upgradeText.setText(bean.getTask_title());
        }else if (bean.getTask_type() != null && shareTypeIcons != null){
            if (shareTypeIcons.containsKey(bean.getTask_type())) {
                holder.upgradeIcon.setImageResource(shareTypeIcons.get(bean.getTask_type()));
            }
            holder.upgradeContainer.setVisibility(View.VISIBLE);
            holder.upgradeText.setText(bean.getTask_title());
        }

        // The values "1", "2" and "3" each select their own badge drawable. Any other value,
        // including null, hides the badge, because equals is called on the constant.
        if ("1".equals(bean.getIs_certified())) {
            holder.approveBadge.setVisibility(View.VISIBLE);
            holder.approveBadge.setImageResource(R.drawable.approve_teacher);
        } else if ("2".equals(bean.getIs_certified())) {
            holder.approveBadge.setVisibility(View.VISIBLE);
            holder.approveBadge.setImageResource(R.drawable.approve_ezj);
        } else if ("3".equals(bean.getIs_certified())) {
            holder.approveBadge.setVisibility(View.VISIBLE);
            holder.approveBadge.setImageResource(R.drawable.approve_daren);
        } else {
            holder.approveBadge.setVisibility(View.GONE);
        }

        // 显示等级
        if ("0".equals(bean.getUser_listening_level_show()) || TextUtils.isEmpty(bean.getUser_listening_level())){
            holder.listenLevel.setVisibility(View.GONE);
        }else {
            holder.listenLevel.setVisibility(View.VISIBLE);
            holder.listenLevel.setText(bean.getUser_listening_level());
        }

        if ("0".equals(bean.getUser_reading_level_show()) || TextUtils.isEmpty(bean.getUser_reading_level())){
            holder.readLevel.setVisibility(View.GONE);
        }else {
            holder.readLevel.setVisibility(View.VISIBLE);
            holder.readLevel.setText(bean.getUser_reading_level());
        }
        //全为隐藏的，容器整体隐藏
        if ("0".equals(bean.getUser_reading_level_show()) && "0".equals(bean.getUser_listening_level_show())){
            holder.levelContainer.setVisibility(View.GONE);
        }else {
            holder.levelContainer.setVisibility(View.VISIBLE);
        }

        holder.nickName.setText(bean.getNick_name());
        holder.nickNameAlt.setText(bean.getNick_name());

        // Emptiness is tested on the text returned by StringUtils.formatContent, but the raw
        // content is what gets rendered through Html.fromHtml. The title below follows the same
        // rule.
        if (TextUtils.isEmpty(StringUtils.formatContent(context, bean.getContent()))) {
            holder.postContent.setVisibility(View.GONE);
        } else {
            holder.postContent.setVisibility(View.VISIBLE);
            holder.postContent.setText(Html.fromHtml(bean.getContent()));
        }
        holder.time.setText(DateUtils.friendlyTime(bean.getAdd_time()));

        if (TextUtils.isEmpty(StringUtils.formatContent(context, bean.getTitle()))) {
            holder.postTitle.setVisibility(View.GONE);
        } else {
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(Html.fromHtml(bean.getTitle()));
        }
        // A comment count of "0" shows empty text rather than a zero; any other count from
        // safeString is shown as is.
        if (StringUtils.safeString(bean.getComment_num()).equals("0")
                || StringUtils.safeString(bean.getComment_num()) == null) {
            holder.commentText.setText("");
        } else {
            holder.commentText.setText(StringUtils.safeString(bean
                    .getComment_num()));
        }
        // A null or "0" vote count likewise shows empty text.
        if (bean.getVote_num() == null || bean.getVote_num().equals("0")) {
            holder.zanText.setText("");
        } else {
            holder.zanText.setText(bean.getVote_num());
        }

        // An is_vote of "1" gives the filled icon and theme colour; any other value, null
        // included, gives the outline icon and default colour. setBounds is required because
        // setCompoundDrawables draws a drawable at the bounds it already has.
        if ("1".equals(bean.getIs_vote())) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.logo_post_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.zanText.setCompoundDrawables(drawable, null, null, null);
            holder.zanText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        } else {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.logo_post_unzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.zanText.setCompoundDrawables(drawable, null, null, null);
            holder.zanText.setTextColor(context.getResources().getColor(R.color.zan_defult));
        }
        String photo = bean.getPhoto();
        // The avatar view is tagged with the row position, the same value given to
        // ProfileImageLoadListener.
        holder.profileImage.setTag("" + position);
        // Without a photo URL, a default avatar chosen from the user id is shown; a URL is trimmed
        // before loading.
        if (TextUtils.isEmpty(photo)) {
            holder.profileImage.setImageResource(StringUtils
                    .getDefaultAvatar(bean.getU_id()));
        } else {
            ImageLoader.getInstance().displayImage(photo.trim(),
                    holder.profileImage, headOptions,
                    new ProfileImageLoadListener(this, position));
        }
        // The user-area listener is built with only the user id, so its position stays 0. The
        // content and comment listeners carry the row position, and the vote listener carries the
        // post id and the bean.
        holder.userContainer.setOnClickListener(new ItemClickListener(bean
                .getU_id()));
        holder.commentText.setOnClickListener(new ItemClickListener(position));
        holder.contentContainer.setOnClickListener(new ItemClickListener(
                position));
        holder.zanText.setOnClickListener(new ItemClickListener(bean
                .getPost_id(), bean));
        // The cast expects getImages to return an ArrayList or null. Any other List type would
        // throw ClassCastException here.
        final ArrayList<String> images = (ArrayList<String>) bean.getImages();
        if (images != null && images.size() > 0) {
            holder.postPicsContainer.setVisibility(View.VISIBLE);
            // One picture shows the first view, two show the first two, and three or more show all
            // three. For example, five images show only images 0 to 2. Unused views are INVISIBLE
            // rather than GONE, so they still take up their space in the row.
            if (images.size() == 1) {
                holder.postPic1.setVisibility(View.VISIBLE);
                holder.postPic2.setVisibility(View.INVISIBLE);
                holder.postPic3.setVisibility(View.INVISIBLE);
            } else if (images.size() == 2) {
                holder.postPic1.setVisibility(View.VISIBLE);
                holder.postPic2.setVisibility(View.VISIBLE);
                holder.postPic3.setVisibility(View.INVISIBLE);

            } else if (images.size() == 3) {
                holder.postPic1.setVisibility(View.VISIBLE);
                holder.postPic2.setVisibility(View.VISIBLE);
                holder.postPic3.setVisibility(View.VISIBLE);
            } else {
                holder.postPic1.setVisibility(View.VISIBLE);
                holder.postPic2.setVisibility(View.VISIBLE);
                holder.postPic3.setVisibility(View.VISIBLE);
            }

            // Each view is tagged with the position before its load starts. Only visible views are
            // loaded, so images.get(1) and get(2) are reached only when the list is long enough.
            holder.postPic1.setTag("" + position);
            if (holder.postPic1.getVisibility() == View.VISIBLE) {
                ImageLoader.getInstance().displayImage(images.get(0) + imageSizeSuffix, holder.postPic1, itemBgOptions, new FirstPostPicLoadListener(this, position));
            }
            holder.postPic2.setTag("" + position);
            if (holder.postPic2.getVisibility() == View.VISIBLE) {
                ImageLoader.getInstance().displayImage(images.get(1) + imageSizeSuffix, holder.postPic2, itemBgOptions, new SecondPostPicLoadListener(this, position));
            }
            holder.postPic3.setTag("" + position);
            if (holder.postPic3.getVisibility() == View.VISIBLE) {
                ImageLoader.getInstance().displayImage(images.get(2) + imageSizeSuffix, holder.postPic3, itemBgOptions, new ThirdPostPicLoadListener(this, position));
            }
        } else {
            holder.postPicsContainer.setVisibility(View.GONE);
        }

        // These are attached whether or not the post has pictures, and they share the list
        // captured above, which is null for a post without images. Each listener reports a fixed
        // index of 0, 1 or 2.
        holder.postPic1.setOnClickListener(new FirstPostImageClickListener(this, images));

        holder.postPic2.setOnClickListener(new SecondPostImageClickListener(this, images));

        holder.postPic3.setOnClickListener(new ThirdPostImageClickListener(this, images));

        // Labels are cleared first because a recycled row still holds the previous post's label
        // views. Each label is then inflated fresh with 5 dp top, right and bottom margins and no
        // left margin.
        holder.labelFlow.removeAllViews();
        List<HashTagBean> hashtag = bean.getHashtag();
        // getHashtag must return a non-null list; an empty list adds no labels.
        int size = hashtag.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.layout_label_textview_item_small, null);
            textView.setBackgroundResource(R.drawable.post_label_icon);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dpToPx(context, 5),
                    DensityUtil.dpToPx(context, 5),
                    DensityUtil.dpToPx(context, 5));
            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.main_theme_color));
            textView.setText(hashtag.get(i).getTag_name());
            String tagId = hashtag.get(i).getTag_id();
            // The name is read back from the text view, so the listener carries exactly the
            // displayed label together with its tag id.
            textView.setOnClickListener(new ItemClickListener(textView.getText()
                    .toString(), tagId));
            holder.labelFlow.addView(textView);
        }
        return convertView;
    }

    /**
     * Replaces the receiver of all row taps; passing null turns taps off.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the taps dispatched by ItemClickListener and the picture listeners. onUserClick
     * gets position 0 from the only listener built for the user area.
     */
    public interface OnItemActionListener {
        //点击用户区域
        void onUserClick(int position, String uId);

        //处理话题跳转
        void onTagClick(int position, String tagName, String tagId);

        //点击帖子内容或评论
        void onCommentClick(int position, boolean scrollToComment);

        //投票
        void onVoteClick(String postId, String voteStatus, CommunityNewsBean communityNewsBean);

        //图片点击事件
        void onImageClick(ArrayList<String> images, int position);
    }

    /**
     * One class serves four kinds of tap. Each constructor fills only the fields its tap needs,
     * and onClick picks the action from the clicked view's id, not from the constructor used.
     * Fields a constructor leaves unset stay 0 or null.
     */
    class ItemClickListener implements android.view.View.OnClickListener {
        private int position = 0;
        private String id;
        private String tagName;
        private String tagId;
        private CommunityNewsBean bean;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public ItemClickListener(String id, CommunityNewsBean bean) {
            this.id = id;
            this.bean = bean;
        }

        public ItemClickListener(String tagName, String tagId) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public ItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // With no listener, every tap is dropped, including the login redirect below.
            if (listener == null) {
                return;
            }
            switch (v.getId()) {
                // Tapping the user area, the vote count or a label needs a logged-in user.
                // Otherwise the login screen opens when the network is up, and a no-network toast
                // is shown when it is not.
                case R.id.ll_user:
                    if (UserInfo.getInstance(context).isLogin()) {
                        listener.onUserClick(position, id);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = BaseActivity.createLoginIntent(context);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, R.string.login_nonetwork_tips);
                        }
                    }
                    break;
                // Content taps open the post with false, and the comment count passes true;
                // neither needs a login.
                case R.id.ll_content:
                case R.id.tv_postContent:
                    listener.onCommentClick(position, false);
                    break;
                case R.id.tv_comment:
                    listener.onCommentClick(position, true);
                    break;
                case R.id.tv_zan:
                    if (UserInfo.getInstance(context).isLogin()) {
                        // Passes the post id, the bean's current is_vote value and the bean
                        // itself.
                        listener.onVoteClick(id, bean.getIs_vote(), bean);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = BaseActivity.createLoginIntent(context);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, R.string.login_nonetwork_tips);
                        }
                    }
                    break;
                // Label taps reach this case only when the inflated label view carries the id
                // tv_label; getView assigns no id to it.
                case R.id.tv_label:
                    if (UserInfo.getInstance(context).isLogin()) {
                        listener.onTagClick(position, tagName, tagId);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = BaseActivity.createLoginIntent(context);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, R.string.login_nonetwork_tips);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }


    /**
     * Caches the looked-up children of one row so a recycled row is rebound without calling
     * findViewById again.
     */
    class ViewHolder {
        TextView commentNum;
        TextView commentTime;
        TextView commentTitle;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView nickName;
        ImageView userPhoto;
        TextView zanNum;
        LinearLayout imageContainer;
        LinearLayout userContainer;
        TextView commentContent;
        ImageView approveBadge;

        TextView nickNameAlt;
        TextView time;
        TextView postTitle;
        ImageView postPic1;
        ImageView postPic2;
        ImageView postPic3;
        LinearLayout postPicsContainer;
        TextView postContent;
        TextView commentText;
        TextView zanText;
        ImageView profileImage;
        FlowLayout labelFlow;
        LinearLayout contentContainer;
        TextView listenLevel;
        TextView readLevel;
        ImageView upgradeIcon;
        LinearLayout upgradeContainer;
        TextView upgradeText;
        LinearLayout levelContainer;
    }

    /**
     * Adds in place to the list given to setItems, so the caller's list grows too, then redraws.
     * setItems must first have been called with a non-null, modifiable list.
     */
    public void appendItems(List<CommunityNewsBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
}
