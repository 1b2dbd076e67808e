/*
 * Binds a list of ReleaseDetailData records into two row layouts, picked per item by
 * getItemViewType from the record's type string: a full post card and a compact reply row. The
 * post card shows author, badge, time, counts, title, HTML content, up to three pictures, hashtag
 * chips and a task strip. setReleases or appendReleases supply the list and trigger a redraw.
 * getView inflates or recycles a row, keeps its child views in a holder stored as the view's tag,
 * then rebinds each field for the current record, with night or day colors chosen from the stored
 * "night_style" preference. Taps go through PostClickListener, which dispatches on the tapped
 * view's id to the PostActionListener given to setPostActionListener; with no listener set, taps
 * do nothing.
 */
package com.velvora.toelfzj.biz.community.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.ReleaseDetailData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CmntCollectionAdapter extends BaseAdapter {
    private Context context;
    private List<ReleaseDetailData> releases;
    /**
     * Static, so every adapter instance shares these two option sets, and each constructor call
     * rebuilds them with the avatar and post-picture placeholder drawables.
     */
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions postImageOptions;
    /**
     * Maps a share or task type string to a drawable id for the task strip icon; fetched once in
     * the constructor and only read afterwards.
     */
    private Map<String, Integer> taskIconMap;

    /**
     * Holder slots shared across getView calls. Each call reassigns the slot for its view type,
     * either from a fresh inflation or from the recycled view's tag, before binding, so neither
     * slot carries meaning from one call to the next.
     */
    CollectionViewHolder collectionHolder = null;
    ReceivedViewHolder receivedHolder = null;
    private  PostActionListener listener;
    public CmntCollectionAdapter(Context context) {
        this.context = context;
        avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        postImageOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
        taskIconMap = QuestionUtils.getTaskIconMap();
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it appear on the next
     * redraw. Passing null makes getCount return 0.
     */
    public void setReleases(List<ReleaseDetailData> releases) {
        this.releases = releases;
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the list stored by setReleases, so setReleases must first have been given a list
     * that supports addAll.
     */
    public void appendReleases(List<ReleaseDetailData> releases){
        this.releases.addAll(releases);
        this.notifyDataSetChanged();
    }

    public void setPostActionListener(PostActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
        return releases == null ? 0 : releases.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; code that needs the record indexes into the list it
        // supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Two row layouts: 0 for the post card and 1 for the reply row. The list view only hands back
     * recycled views of the same type, which is what makes the tag casts in getView match.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type "1" gives 0, "2" or "3" gives 1, and any other value, including null, gives 0. For
     * example, a record of type "3" yields 1 and is drawn as a reply row. A null list also gives
     * 0.
     */
    public int getItemViewType(int position) {
        return releases == null ? 0:"1".equals(releases.get(position).getType()) ? 0:"2".equals(releases.get(position).getType())||"3".equals(releases.get(position).getType()) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (releases != null) {
            // Read on every call, so a theme switch shows up as rows are redrawn, without
            // rebuilding the adapter.
            boolean isNightStyle= PrefsUtil.getBoolean(context,"night_style",false);
            int type = getItemViewType(position);
            // A new row is inflated with no parent, and its child views are looked up once into a
            // holder saved as the row's tag, so later binds skip findViewById.
            if (null == convertView) {
                switch (type) {
                    case 0:
                        // 我的收藏
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_cmnt_collection_listview_item, null);
                        collectionHolder = new CollectionViewHolder();
                        collectionHolder.emptyView=convertView.findViewById(R.id.final_empty_view);
                        collectionHolder.profileImage = (CircleImageViewva) convertView.findViewById(R.id.profile_image);
                        collectionHolder.upArrow=(ImageView) convertView.findViewById(R.id.iv_listup_arrow);
                        collectionHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
                        collectionHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                        collectionHolder.zanText = (TextView) convertView.findViewById(R.id.tv_zan);
                        collectionHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                        collectionHolder.postTitleText = (TextView) convertView.findViewById(R.id.tv_postTitle);
                        collectionHolder.postContentText = (TextView) convertView.findViewById(R.id.tv_postContent);
                        collectionHolder.postPicsLayout = (LinearLayout) convertView.findViewById(R.id.ll_postPics);
                        collectionHolder.postPic1 = (ImageView) convertView.findViewById(R.id.iv_postPic1);
                        collectionHolder.postPic2 = (ImageView) convertView.findViewById(R.id.iv_postPic2);
                        collectionHolder.postPic3 = (ImageView) convertView.findViewById(R.id.iv_postPic3);
                        collectionHolder.approveBadge = (ImageView) convertView.findViewById(R.id.approve_teacher);
                        collectionHolder.labelLayout = (FlowLayout) convertView.findViewById(R.id.flow_layout_post_label);
                        collectionHolder.deleteContentText=(TextView) convertView.findViewById(R.id.tv_delete_content);
                        collectionHolder.mainContentLayout=(LinearLayout) convertView.findViewById(R.id.ll_collect_maincontent);
                        collectionHolder.mainBgLayout=(LinearLayout) convertView.findViewById(R.id.ll_collect_mainbg);

                        collectionHolder.taskLayout = (LinearLayout) convertView.findViewById(R.id.layout_task);
                        collectionHolder.upgradeIcon = (ImageView) convertView.findViewById(R.id.img_post_upgrade);
                        collectionHolder.upgradeText = (TextView) convertView.findViewById(R.id.tv_upgrade);

                        collectionHolder.readLevelText = (TextView) convertView.findViewById(R.id.tv_read_level);
                        collectionHolder.listenLevelText = (TextView) convertView.findViewById(R.id.tv_listen_level);
                        collectionHolder.levelLayout = (LinearLayout) convertView.findViewById(R.id.ll_level);
                        convertView.setTag(collectionHolder);
                        break;
                    case 1:
                        // 我的回复
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_cmnt_received_listview_item, null);
                        receivedHolder = new ReceivedViewHolder();
                        receivedHolder.profileImage = (CircleImageViewva) convertView.findViewById(R.id.profile_image);
                        receivedHolder.receivedLayout=(RelativeLayout) convertView.findViewById(R.id.rl_received_layout);
                        receivedHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
                        receivedHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                        receivedHolder.commentText = (TextView) convertView.findViewById(R.id.tv_postComment);
                        receivedHolder.postTitleText = (TextView) convertView.findViewById(R.id.tv_postTitle);
                        receivedHolder.approveBadge = (ImageView) convertView.findViewById(R.id.approve_teacher);
                        receivedHolder.readLevelText = (TextView) convertView.findViewById(R.id.tv_read_level);
                        receivedHolder.listenLevelText = (TextView) convertView.findViewById(R.id.tv_listen_level);
                        receivedHolder.levelLayout = (LinearLayout) convertView.findViewById(R.id.ll_level);
                        convertView.setTag(receivedHolder);
                        break;
                    default:
                        break;
                }


            } else {
                // A recycled row already has the holder saved when it was inflated; the cast
                // relies on getItemViewType returning the same type that row was built for.
                switch (type) {
                    case 0:
                        collectionHolder = (CollectionViewHolder) convertView.getTag();
                        break;
                    case 1:
                        // 我的回复
                        receivedHolder = (ReceivedViewHolder) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }

            switch (type) {
                case 0:
                    // 我的收藏
                    if(isNightStyle){
                        collectionHolder.mainBgLayout.setBackgroundColor(context.getResources().getColor(R.color.color_373a44));
                        collectionHolder.upArrow.setImageResource(R.drawable.list_up_arrow_night);
                        collectionHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        collectionHolder.timeText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        collectionHolder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        collectionHolder.deleteContentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        collectionHolder.postContentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                    }else {
                        collectionHolder.mainBgLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        collectionHolder.upArrow.setImageResource(R.drawable.list_up_arrow);
                        collectionHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
                        collectionHolder.timeText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                        collectionHolder.postTitleText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
                        collectionHolder.deleteContentText.setTextColor(context.getResources().getColor(R.color.black));
                        collectionHolder.postContentText.setTextColor(context.getResources().getColor(R.color.color_333333));

                    }
                    ReleaseDetailData data = releases.get(position);
                    if (data != null) {
                        if("3".equals(data.getType())){
                            collectionHolder.commentText.setVisibility(View.GONE);
                            collectionHolder.zanText.setVisibility(View.GONE);
                        }else {
                            collectionHolder.commentText.setVisibility(View.VISIBLE);
                            collectionHolder.zanText.setVisibility(View.VISIBLE);
                        }
                        //是否是认证
                        if ("2".equals(data.getIs_certified())) {
                            // Badge chosen by the certification code: "2", "1" and "3" each map to
                            // their own drawable, and any other value, including null, hides the
                            // badge.
                            collectionHolder.approveBadge.setVisibility(View.VISIBLE);
                            collectionHolder.approveBadge.setImageResource(R.drawable.approve_ezj);
                        } else if ("1".equals(data.getIs_certified())) {
                            collectionHolder.approveBadge.setVisibility(View.VISIBLE);
                            collectionHolder.approveBadge.setImageResource(R.drawable.approve_teacher);
                        } else if("3".equals(data.getIs_certified())) {
                            collectionHolder.approveBadge.setVisibility(View.VISIBLE);
                            collectionHolder.approveBadge.setImageResource(R.drawable.approve_daren);
                        }else {
                            collectionHolder.approveBadge.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(data.getPhoto())){
                            //显示头像
                            ImageLoader.getInstance().displayImage(data.getPhoto(), collectionHolder.profileImage, avatarOptions);
                        }
                        String profileUrl = data.getPhoto();
                        collectionHolder.profileImage.setTag(position + "");

                        // With no photo URL, a default avatar is picked by
                        // StringUtils.getDefaultAvatar from the user id. Otherwise the trimmed URL
                        // is loaded, and on failure the listener picks that default from the
                        // record found at this position when the failure happens.
                        if (TextUtils.isEmpty(profileUrl)) {
                            collectionHolder.profileImage.setImageResource(StringUtils.getDefaultAvatar(data.getU_id()));
                        } else {
                            ImageLoader.getInstance().displayImage(profileUrl.trim(), collectionHolder.profileImage, avatarOptions, new SimpleImageLoadingListener(){
                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                    // fall back to the default avatar of this user
                                    if (view instanceof ImageView) {
                                        ((ImageView) view).setImageResource(
                                                StringUtils.getDefaultAvatar(releases.get(position).getU_id()));
                                    }
                                }

                            });
                        }

                        collectionHolder.nicknameText.setText(data.getNick_name());
                        // A Post_is_show of "0" hides the main content block and shows only a
                        // single text view holding the record's content. Any other value,
                        // including null, shows the main block and the task strip logic.
                        if ("0".equals(data.getPost_is_show())) {
                            collectionHolder.deleteContentText.setVisibility(View.VISIBLE);
                            collectionHolder.mainContentLayout.setVisibility(View.GONE);
                            collectionHolder.deleteContentText.setText(data.getContent());
                        } else {
                            collectionHolder.deleteContentText.setVisibility(View.GONE);
                            collectionHolder.mainContentLayout.setVisibility(View.VISIBLE);
                            // The task strip uses share_type as the icon key when it is non-null,
                            // else task_type. The icon is set only when the map holds that key,
                            // while the strip is still shown with the task title. With both keys
                            // null, or no map, the strip is hidden.
                            if(data.getShare_type()!=null&&taskIconMap!=null) {
                                if (taskIconMap.containsKey(data.getShare_type())) {
                                    collectionHolder.upgradeIcon.setImageResource(taskIconMap.get(data.getShare_type()));
                                }
                                collectionHolder.taskLayout.setVisibility(View.VISIBLE);
                                collectionHolder.upgradeText.setText(data.getTask_title());
                            }else if(data.getTask_type()!=null&&taskIconMap!=null){
                                if (taskIconMap.containsKey(data.getTask_type())) {
                                    collectionHolder.upgradeIcon.setImageResource(taskIconMap.get(data.getTask_type()));
                                }
                                collectionHolder.taskLayout.setVisibility(View.VISIBLE);
                                collectionHolder.upgradeText.setText(data.getTask_title());
                            }else {
                                collectionHolder.taskLayout.setVisibility(View.GONE);
                            }
                        }

                        // Content goes through StringUtils.formatContent and is rendered as HTML.
                        // An empty result hides the content view instead of leaving a blank line.
                        String content = StringUtils.formatContent(context,data.getContent());
                        if(TextUtils.isEmpty(content)){
                            collectionHolder.postContentText.setVisibility(View.GONE);
                        }else {
                            collectionHolder.postContentText.setVisibility(View.VISIBLE);
                            collectionHolder.postContentText.setText(Html.fromHtml(content));
                        }
                        // Comment time, when present, wins over add time; either one is turned
                        // into display text by DateUtils.friendlyTime.
                        if(TextUtils.isEmpty(data.getComment_time())){
                            collectionHolder.timeText.setText(DateUtils.friendlyTime(data.getAdd_time()));
                        }else {
                            collectionHolder.timeText.setText(DateUtils.friendlyTime(data.getComment_time()));
                        }

                        // A count of "0" or an empty string leaves the text blank, so only the
                        // icon shows. For example, vote_num "0" shows nothing and "12" shows 12.
                        if(StringUtils.safeString(data.getVote_num()).equals("0") || StringUtils.safeString(data.getVote_num()) == null || StringUtils.safeString(data.getVote_num()).equals("")){

                            collectionHolder.zanText.setText("");
                        }else{

                            collectionHolder.zanText.setText(StringUtils.safeString(data.getVote_num()));
                        }
                        if(StringUtils.safeString(data.getComment_num()).equals("") || StringUtils.safeString(data.getComment_num()).equals("0") || StringUtils.safeString(data.getComment_num()) == null){

                            collectionHolder.commentText.setText("");
                        }else{
                            collectionHolder.commentText.setText(StringUtils.safeString(data.getComment_num()));
                        }

                        // Visibility is decided on the formatted title, but the raw title is what
                        // gets displayed.
                        if (TextUtils.isEmpty(StringUtils.formatContent(context,data.getTitle()))) {
                            collectionHolder.postTitleText.setVisibility(View.GONE);
                        } else {
                            collectionHolder.postTitleText.setVisibility(View.VISIBLE);
                            collectionHolder.postTitleText.setText(data.getTitle());
                        }
                        // setCompoundDrawables needs explicit bounds, so each drawable is sized to
                        // its minimum width and height first. A vote flag of "1" shows the voted
                        // icon in the theme color; any other value shows the unvoted icon in the
                        // default color.
                        if ("1".equals(data.getIs_vote())) {
                            Drawable drawable= context.getResources().getDrawable(R.drawable.logo_post_zan);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectionHolder.zanText.setCompoundDrawables(drawable,null,null,null);
                            collectionHolder.zanText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
                        } else {
                            Drawable drawable= context.getResources().getDrawable(R.drawable.logo_post_unzan);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectionHolder.zanText.setCompoundDrawables(drawable,null,null,null);
                            collectionHolder.zanText.setTextColor(context.getResources().getColor(R.color.zan_defult));
                        }
                        // Each clickable view gets its own listener, built with the constructor
                        // whose fields that view's onClick branch reads: user id and position for
                        // the avatar, and position for the comment count, title, content and
                        // picture strip.
                        collectionHolder.profileImage.setOnClickListener(new PostClickListener(data.getU_id(),position));
                        collectionHolder.commentText.setOnClickListener(new PostClickListener(position,data.getU_id()));
                        collectionHolder.postTitleText.setOnClickListener(new PostClickListener(position));
                        collectionHolder.postContentText.setOnClickListener(new PostClickListener(position));
                        collectionHolder.postPicsLayout.setOnClickListener(new PostClickListener(position));
                        // The post id goes in as the first argument and is stored in the
                        // listener's userId field, which onVoteClick receives first. The record is
                        // kept so its vote flag can be read at tap time.
                        collectionHolder.zanText.setOnClickListener(new PostClickListener(data.getPost_id(),data));

                        // One or two images leave the unused slots INVISIBLE, so the row keeps its
                        // spacing. Three or more show all three slots, and only the first three
                        // paths are loaded. For example, two paths show slots 1 and 2, so
                        // paths.get(2) is never reached.
                        ArrayList<String> paths = data.getImages();
                        if (paths != null && paths.size() > 0) {
                            collectionHolder.postPicsLayout.setVisibility(View.VISIBLE);
                            if (paths.size() == 1) {
                                collectionHolder.postPic1.setVisibility(View.VISIBLE);
                                collectionHolder.postPic2.setVisibility(View.INVISIBLE);
                                collectionHolder.postPic3.setVisibility(View.INVISIBLE);
                            } else if (paths.size() == 2) {
                                collectionHolder.postPic1.setVisibility(View.VISIBLE);
                                collectionHolder.postPic2.setVisibility(View.VISIBLE);
                                collectionHolder.postPic3.setVisibility(View.INVISIBLE);
                            } else if (paths.size() == 3) {
                                collectionHolder.postPic1.setVisibility(View.VISIBLE);
                                collectionHolder.postPic2.setVisibility(View.VISIBLE);
                                collectionHolder.postPic3.setVisibility(View.VISIBLE);
                            }else{
                                collectionHolder.postPic1.setVisibility(View.VISIBLE);
                                collectionHolder.postPic2.setVisibility(View.VISIBLE);
                                collectionHolder.postPic3.setVisibility(View.VISIBLE);
                            }
                            collectionHolder.postPic1.setTag(position + "");
                            // Each slot loads only while visible, which keeps the index within the
                            // list's size. Every slot gets the whole path list, so the image
                            // callback can report which index was tapped.
                            if (collectionHolder.postPic1.getVisibility() == View.VISIBLE) {
                                    ImageLoader.getInstance().displayImage(paths.get(0), collectionHolder.postPic1, postImageOptions);
                                    collectionHolder.postPic1.setOnClickListener(new PostClickListener(paths));
                            }

                            collectionHolder.postPic2.setTag(position + "");
                            if (collectionHolder.postPic2.getVisibility() == View.VISIBLE) {

                                    ImageLoader.getInstance().displayImage(paths.get(1), collectionHolder.postPic2, postImageOptions);
                                    collectionHolder.postPic2.setOnClickListener(new PostClickListener(paths));
                            }

                            collectionHolder.postPic3.setTag(position + "");
                            if (collectionHolder.postPic3.getVisibility() == View.VISIBLE) {

                                    ImageLoader.getInstance().displayImage(paths.get(2), collectionHolder.postPic3, postImageOptions);
                                    collectionHolder.postPic3.setOnClickListener(new PostClickListener(paths));
                            }
                        } else {
                            collectionHolder.postPicsLayout.setVisibility(View.GONE);
                        }

                        //标签
                        collectionHolder.labelLayout.removeAllViews();
                        // The chip layout has just been cleared of any chips left by a recycled
                        // row. One TextView per tag is then inflated, with 5dp top, right and
                        // bottom margins and no left margin.
                        List<HashTagBean> tags=data.getHashtag();
                        TextView labelTextView;
                        for (int j = 0, size = tags.size(); j < size; j++) {
                            labelTextView = (TextView) LayoutInflater.from(context)
                                    .inflate(R.layout.layout_label_textview_item_small, null);
                            labelTextView.setBackgroundResource(R.drawable.post_label_icon);
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            marginLayoutParams.setMargins(0, DensityUtil.dpToPx(context, 5),
                                    DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
                            labelTextView.setLayoutParams(marginLayoutParams);
                            labelTextView.setTextColor(context.getResources().getColor(R.color.main_theme_color));
                            labelTextView.setText(tags.get(j).getTag_name());
                            String labelId=tags.get(j).getTag_id();
                            // The chip's displayed text and the tag id go to the two-string
                            // constructor. onClick forwards them to onTagClick only when the
                            // inflated view's id is tv_label.
                            labelTextView.setOnClickListener(new PostClickListener(labelTextView.getText().toString(),labelId));

                            collectionHolder.labelLayout.addView(labelTextView);
                        }
                    }
                    break;
                // Reply row: the same night and day recoloring as the post card, plus a separate
                // background drawable for the title in each theme.
                case 1:
                    // 我的回复

                    if(isNightStyle){
                        receivedHolder.receivedLayout.setBackgroundColor(context.getResources().getColor(R.color.color_373a44));
                        receivedHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        receivedHolder.timeText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        receivedHolder.commentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        receivedHolder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
                        receivedHolder.postTitleText.setBackgroundResource(R.drawable.recerved_title_night);
                    }else {
                        receivedHolder.receivedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        receivedHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
                        receivedHolder.timeText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                        receivedHolder.commentText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
                        receivedHolder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                        receivedHolder.postTitleText.setBackgroundResource(R.drawable.recerved_title);
                    }


                    ReleaseDetailData receivedData = releases.get(position);

                    // Badge uses the same certification mapping as the post card: "2", "1" and "3"
                    // each get a drawable, and any other value hides it.
                    if ("2".equals(receivedData.getIs_certified())) {
                        receivedHolder.approveBadge.setVisibility(View.VISIBLE);
                        receivedHolder.approveBadge.setImageResource(R.drawable.approve_ezj);
                    } else if ("1".equals(receivedData.getIs_certified())) {
                        receivedHolder.approveBadge.setVisibility(View.VISIBLE);
                        receivedHolder.approveBadge.setImageResource(R.drawable.approve_teacher);
                    }else if("3".equals(receivedData.getIs_certified())) {
                        receivedHolder.approveBadge.setVisibility(View.VISIBLE);
                        receivedHolder.approveBadge.setImageResource(R.drawable.approve_daren);
                    }else {
                        receivedHolder.approveBadge.setVisibility(View.GONE);
                    }

                    receivedHolder.nicknameText.setText(receivedData.getNick_name());
                    // An empty title hides the title line; otherwise the raw title is shown
                    // unformatted.
                    if(TextUtils.isEmpty(receivedData.getTitle())){
                        receivedHolder.postTitleText.setVisibility(View.GONE);
                    }else {
                        receivedHolder.postTitleText.setVisibility(View.VISIBLE);
                        receivedHolder.postTitleText.setText(receivedData.getTitle());
                    }

                    // Time is set only when add_time is non-empty.
                    if (!TextUtils.isEmpty(receivedData.getAdd_time())) {
                        receivedHolder.timeText.setText(DateUtils.friendlyTime(receivedData.getAdd_time()));
                    }

                    // An empty content hides the comment line. Its prefix and leading icon are
                    // decided by the type check below.
                    if (TextUtils.isEmpty(receivedData.getContent())) {
                        receivedHolder.commentText.setVisibility(View.GONE);
                    } else {
                        receivedHolder.commentText.setVisibility(View.VISIBLE);
                    }

                    // Type "1" puts a voted icon with 10dp padding before the content. Type "3"
                    // shows the bare content. Any other type prefixes "回复： ". The non-"1" branches
                    // clear the drawable, so a recycled row does not keep the icon.
                    if ("1".equals(receivedData.getType())) {
                        Drawable drawable= context.getResources().getDrawable(R.drawable.received_zan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        receivedHolder.commentText.setCompoundDrawables(drawable,null,null,null);
                        receivedHolder.commentText.setCompoundDrawablePadding(DensityUtil.dpToPx(context,10));
                        receivedHolder.commentText.setText(receivedData.getContent());
                    }else if("3".equals(receivedData.getType())){
                        receivedHolder.commentText.setCompoundDrawables(null, null, null, null);
                        receivedHolder.commentText.setText(receivedData.getContent());
                    } else {
                        receivedHolder.commentText.setCompoundDrawables(null, null, null, null);
                        receivedHolder.commentText.setText("回复： " + receivedData.getContent());
                    }

                    // A Post_is_show of "0" puts a deleted-post icon with 8dp padding before the
                    // title. Otherwise the icon is cleared for recycled rows.
                    if("0".equals(receivedData.getPost_is_show())){
                        Drawable drawable= context.getResources().getDrawable(R.drawable.deleted_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        receivedHolder.postTitleText.setCompoundDrawables(drawable, null, null, null);
                        receivedHolder.postTitleText.setCompoundDrawablePadding(DensityUtil.dpToPx(context,8));
                        receivedHolder.postTitleText.setText(receivedData.getTitle());
                    }else {
                        receivedHolder.postTitleText.setCompoundDrawables(null, null, null, null);
                    }

                    // Avatar: the trimmed URL when present, else the default avatar derived from
                    // the user id; unlike the post card, no failure listener is attached.
                    String profileUrl = receivedData.getPhoto();
                    if (!TextUtils.isEmpty(profileUrl)) {
                        ImageLoader.getInstance().displayImage(profileUrl.trim(), receivedHolder.profileImage, avatarOptions);

                    } else {
                        receivedHolder.profileImage.setImageResource(StringUtils.getDefaultAvatar(receivedData.getU_id()));
                    }
                    break;
                default:
                    break;
            }

        }
        // With a null list nothing is bound, and the incoming view is returned as given.
        return convertView;
    }
    /**
     * Each constructor sets only some fields, and the rest stay 0 or null. onClick reads only the
     * fields set by the constructor that getView used for that view id.
     */
    class PostClickListener implements View.OnClickListener{
        private int position;
        private String userId;
        private int index;
        private ArrayList<String> imageUrls;
        private ReleaseDetailData release;
        private String labelName;
        private String labelId;
        /**
         * Avatar taps: the author id and the row position.
         */
        public PostClickListener(String userId ,int index) {
            this.userId = userId;
            this.index=index;
        }
        /**
         * Comment count taps; only the position is read on click.
         */
        public PostClickListener(int position,String userId) {
            this.userId = userId;
            this.position = position;
        }
        public PostClickListener(int position) {
            this.position = position;
        }
        /**
         * Vote taps: the post id, stored as userId, and the record for its vote flag.
         */
        public PostClickListener(String userId,ReleaseDetailData release) {
            this.userId = userId;
            this.release = release;
        }
        /**
         * Tag chips: the label text and tag id; chosen over the (String, int) overload by argument
         * type.
         */
        public PostClickListener(String labelName,String labelId) {
            this.labelId = labelId;
            this.labelName = labelName;
        }

        /**
         * Picture slots: the full list of image paths.
         */
        public PostClickListener(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public void onClick(View v) {
            // Without a listener taps are ignored; otherwise the tapped view's id selects the
            // callback.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.tv_zan:
                        // The vote flag is read from the record at tap time, so any change made to
                        // that record after binding is what gets passed.
                        listener.onVoteClick(userId, release.getIs_vote(), release);
                        break;
                    case R.id.profile_image:
                        listener.onAvatarClick(userId,index);
                        break;
                    case R.id.tv_postTitle:
                    case R.id.tv_postContent:
                    case R.id.ll_postPics:
                        listener.onItemClick(position, false);
                        break;
                    // Slots report fixed indices 0, 1 and 2 into the full path list.
                    case R.id.iv_postPic1:
                        listener.onImageClick(0,imageUrls);
                        break;
                    case R.id.iv_postPic2:
                        listener.onImageClick(1,imageUrls);
                        break;
                    case R.id.iv_postPic3:
                        listener.onImageClick(2,imageUrls);
                        break;
                    // The comment count opens the same item as the title, with toComment set to
                    // true.
                    case R.id.tv_comment:
                        listener.onItemClick(position, true);
                        break;
                    case R.id.tv_label:
                        listener.onTagClick(labelName,labelId);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Child views of the post card layout, looked up once per inflated row and reused on every
     * rebind.
     */
    class CollectionViewHolder {
        View emptyView;
        CircleImageViewva profileImage;
        ImageView upArrow;
        TextView nicknameText;
        TextView timeText;
        TextView zanText;
        TextView commentText;
        TextView postTitleText;
        TextView postContentText;
        LinearLayout postPicsLayout;
        ImageView postPic1;
        ImageView postPic2;
        ImageView postPic3;
        ImageView approveBadge;
        FlowLayout labelLayout;
        TextView deleteContentText;
        LinearLayout mainBgLayout;
        LinearLayout mainContentLayout;
        LinearLayout taskLayout;
        ImageView upgradeIcon;
        TextView upgradeText;

        TextView readLevelText;
        TextView listenLevelText;
        LinearLayout levelLayout;
    }

    /**
     * Child views of the reply row layout, looked up once per inflated row.
     */
    class ReceivedViewHolder {
        RelativeLayout receivedLayout;
        CircleImageViewva profileImage;
        TextView nicknameText;
        TextView timeText;
        TextView commentText;
        TextView postTitleText;
        ImageView approveBadge;
        TextView readLevelText;
        TextView listenLevelText;
        LinearLayout levelLayout;
    }
    /**
     * 帖子对应点击事件
     *
     */
    public interface PostActionListener {
        /**
         * position is the row position; toComment is true only from a comment count tap.
         */
        void onItemClick(int position, boolean toComment);
        /**
         * index is the row position passed along from the avatar tap.
         */
        void onAvatarClick(String userId,int index);
        /**
         * voteStatus receives the release's vote flag as it was at click time, where "1" means
         * already voted.
         */
        void onVoteClick(String userId, String voteStatus, ReleaseDetailData mPostInfo);
        /**
         * index is the tapped slot, 0 to 2, into imageUrls.
         */
        void onImageClick(int index,ArrayList<String> imageUrls);
        /**
         * labelName is the chip's displayed text; labelId is the tag id.
         */
        void onTagClick(String labelName,String labelId);
    }
}
