/*
 * Binds a list of posts to recycled list rows that show the author, badge, relative time, title,
 * content, up to three pictures, hashtag labels, a task row, and vote and comment counts. setPosts
 * and addPosts change the backing list and refresh the view. getView inflates a row only once,
 * caches its children in a PostViewHolder kept as the view's tag, repaints day or night colours,
 * and then fills every field from the post at that position. Taps are not acted on here: each
 * tappable view gets a PostClickListener built with the data that tap needs, and that listener
 * forwards to the PostActionListener registered through setOnPostActionListener, choosing the
 * callback by the tapped view's id.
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
import android.widget.TextView;

import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.PostBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Refers to the row most recently bound. It is reassigned on every getView call.
     */
    PostViewHolder holder = null;
    private List<PostBean> posts;
    /**
     * These options are static, so all instances of this adapter share them. Each constructor call
     * replaces both with stub options.
     */
    private static DisplayImageOptions headIconOptions;
    private static DisplayImageOptions postImageOptions;
    private PostActionListener actionListener;
    /**
     * Maps a share or task type string to an icon resource. It is fetched once per adapter and
     * read while binding the task row. If it is null, the task row is hidden for every post.
     */
    private Map<String,Integer> typeIconMap;
    public PostListAdapter(Context context) {
        this.context = context;
        headIconOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        postImageOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
        typeIconMap = QuestionUtils.getTaskIconMap();
    }

    /**
     * Replaces the list and refreshes the view. A null list makes getCount return 0.
     */
    public void setPosts(List<PostBean> posts){
        this.posts = posts;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list passed to setPosts, which must be non-null and mutable.
     */
    public void addPosts(List<PostBean> morePosts){
        posts.addAll(morePosts);
        notifyDataSetChanged();
    }

    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    /**
     * Returns the position itself rather than the post.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (null == view) {
            // Only a fresh row is inflated and has its children looked up. A recycled row gets its
            // holder back through getTag.
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_cmnt_collection_listview_item, null);
            holder = new PostViewHolder();
            holder.emptyView = view.findViewById(R.id.final_empty_view);
            holder.mainBg = (LinearLayout)view.findViewById(R.id.ll_collect_mainbg);
            holder.upArrow = (ImageView)view.findViewById(R.id.iv_listup_arrow);
            holder.avatar = (CircleImageViewva) view.findViewById(R.id.profile_image);
            holder.personLayout = (LinearLayout)view.findViewById(R.id.ll_personClick);
            holder.nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.voteText = (TextView) view.findViewById(R.id.tv_zan);
            holder.commentText = (TextView) view.findViewById(R.id.tv_comment);
            holder.postTitleText = (TextView)view.findViewById(R.id.tv_postTitle);
            holder.postContentText = (TextView)view.findViewById(R.id.tv_postContent);
            holder.postPicsLayout = (LinearLayout)view.findViewById(R.id.ll_postPics);
            holder.picView1 = (ImageView)view.findViewById(R.id.iv_postPic1);
            holder.picView2 = (ImageView)view.findViewById(R.id.iv_postPic2);
            holder.picView3 = (ImageView)view.findViewById(R.id.iv_postPic3);
            holder.teacherBadge = (ImageView)view.findViewById(R.id.approve_teacher);
            holder.labelLayout = (FlowLayout)view.findViewById(R.id.flow_layout_post_label);
            holder.deleteContentText = (TextView)view.findViewById(R.id.tv_delete_content);
            holder.mainContentLayout = (LinearLayout)view.findViewById(R.id.ll_collect_maincontent);
            holder.taskLayout = (LinearLayout)view.findViewById(R.id.layout_task);
            holder.upgradeIcon = (ImageView)view.findViewById(R.id.img_post_upgrade);
            holder.upgradeText = (TextView)view.findViewById(R.id.tv_upgrade);
            holder.levelLayout = (LinearLayout)view.findViewById(R.id.ll_level);
            holder.listenLevelText = (TextView)view.findViewById(R.id.tv_listen_level);
            holder.readLevelText = (TextView)view.findViewById(R.id.tv_read_level);
            view.setTag(holder);
        } else {
            holder = (PostViewHolder)view.getTag();
        }

        // The theme preference is read on every bind. Both branches set the same properties, so a
        // recycled row is fully repainted for the current theme.
        boolean isNight = PrefsUtil.getBoolean(context,"night_style",false);
        if (isNight){
            holder.mainBg.setBackgroundColor(context.getResources().getColor(R.color.color_373a44));
            holder.upArrow.setImageResource(R.drawable.list_up_arrow_night);
            holder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.deleteContentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.postContentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
        }else{
            holder.mainBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.upArrow.setImageResource(R.drawable.list_up_arrow);
            holder.nicknameText.setTextColor(context.getResources().getColor(R.color.black));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
            holder.postTitleText.setTextColor(context.getResources().getColor(R.color.black));
            holder.deleteContentText.setTextColor(context.getResources().getColor(R.color.black));
            holder.postContentText.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // posts is not null-checked here, because getView is only called for positions below
        // getCount, which is 0 when posts is null. A null element leaves the row with only the
        // theme colours applied.
        final PostBean post = posts.get(position);
        if (post != null){

            // Is_certified selects the badge drawable: "2" gives approve_ezj, "1" gives
            // approve_teacher and "3" gives approve_daren. Any other value, including null, hides
            // the badge.
            if ("2".equals(post.getIs_certified())) {
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_ezj);
            } else if ("1".equals(post.getIs_certified())){
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_teacher);
            } else if ("3".equals(post.getIs_certified())) {
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_daren);
            } else {
                holder.teacherBadge.setVisibility(View.GONE);
            }

            //头像
            String photoUrl = post.getPhoto();
            // The avatar is tagged with its row position as a string, and the loading listener
            // receives this adapter and the same position.
            holder.avatar.setTag("" + position);
            if (TextUtils.isEmpty(photoUrl)) {
                holder.avatar.setImageResource(StringUtils.getDefaultAvatar(post.getU_id()));
            } else {
                ImageLoader.getInstance().displayImage(photoUrl.trim(), holder.avatar, headIconOptions, new AvatarLoadingListener(this,position));
            }
            //昵称
            holder.nicknameText.setText(post.getNick_name());
            //判断帖子是否已经被删除
            if ("0".equals(post.getPost_is_show())){
                //帖子已被删除
                //图文消息隐藏，已删除提示显示
                holder.deleteContentText.setVisibility(View.VISIBLE);
                // A post_is_show of "0" replaces the picture-and-text block with
                // deleteContentText, which holds the post's raw content. Any other value shows the
                // main block and decides the task row.
                holder.mainContentLayout.setVisibility(View.GONE);
                holder.deleteContentText.setText(post.getContent());
            }else{
                holder.deleteContentText.setVisibility(View.GONE);
                holder.mainContentLayout.setVisibility(View.VISIBLE);

                // share_type takes precedence over task_type, and either one shows the task row
                // with task_title. For example, a null share_type with a set task_type shows
                // task_type's icon. When a type has no entry in the map, the icon is not updated,
                // so a recycled row keeps its previous icon.
                if (post.getShare_type() != null && typeIconMap != null){
                    if(typeIconMap.containsKey(post.getShare_type())){
                        holder.upgradeIcon.setImageResource(typeIconMap.get(post.getShare_type()));
                    }
                    holder.taskLayout.setVisibility(View.VISIBLE);
                    holder.upgradeText.setText(post.getTask_title());
                }else if (post.getTask_type() != null && typeIconMap != null){
                    if(typeIconMap.containsKey(post.getTask_type())){
                        holder.upgradeIcon.setImageResource(typeIconMap.get(post.getTask_type()));
                    }
                    holder.taskLayout.setVisibility(View.VISIBLE);
                    holder.upgradeText.setText(post.getTask_title());
                }else{
                    holder.taskLayout.setVisibility(View.GONE);
                }
            }

            //帖子内容
            String content = StringUtils.formatContent(context,post.getContent());
            // Content goes through formatContent and is then parsed as HTML, so markup in it is
            // rendered instead of shown literally. Empty formatted content hides the view.
            if (TextUtils.isEmpty(content))
                holder.postContentText.setVisibility(View.GONE);
            else{
                holder.postContentText.setVisibility(View.VISIBLE);
                holder.postContentText.setText(Html.fromHtml(content));
            }
            //时间
            if(TextUtils.isEmpty(post.getComment_time())){
                // comment_time is preferred when it is non-empty. For example, a post with an
                // empty comment_time shows its add_time, formatted by friendlyTime.
                holder.timeText.setText(DateUtils.friendlyTime(post.getAdd_time()));
            } else {
                holder.timeText.setText(DateUtils.friendlyTime(post.getComment_time()));
            }
            //点赞数
            if(StringUtils.formatCount(post.getVote_num()).equals("")
                    ||StringUtils.formatCount(post.getVote_num()).equals("0")
                    ||StringUtils.formatCount(post.getVote_num())==null){
                // A formatted vote count of "" or "0" leaves the text blank, so only the vote icon
                // shows. Otherwise, formatCount is called once more to get the text to display.
                holder.voteText.setText("");
            }else{
                holder.voteText.setText(StringUtils.formatCount(post.getVote_num()));
            }
            //评论数
            if(StringUtils.formatCount(post.getComment_num()).equals("")
                    ||StringUtils.formatCount(post.getComment_num()).equals("0")
                    ||StringUtils.formatCount(post.getComment_num())==null){
                // The comment count follows the same rule: "" or "0" gives blank text.
                holder.commentText.setText("");
            }else{
                holder.commentText.setText(StringUtils.formatCount(post.getComment_num()));
            }
            //帖子标题
            String title = StringUtils.formatContent(context,post.getTitle());
            // Visibility depends on the formatted title, but the view shows the raw title text.
            if(TextUtils.isEmpty(title)){
                holder.postTitleText.setVisibility(View.GONE);
            }else{
                holder.postTitleText.setVisibility(View.VISIBLE);
                holder.postTitleText.setText(post.getTitle());
            }
            //点赞与未点赞
            if ("1".equals(post.getIs_vote())){
                // An is_vote of "1" gives the logo_post_zan icon in main_theme_color, and anything
                // else gives logo_post_unzan in zan_defult. Bounds are set first because
                // setCompoundDrawables needs them to draw.
                Drawable drawableleft = context.getResources().getDrawable(R.drawable.logo_post_zan);
                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                        drawableleft.getMinimumHeight());
                holder.voteText.setCompoundDrawables(drawableleft, null, null, null);
                holder.voteText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
            }else{
                Drawable drawableleft = context.getResources().getDrawable(R.drawable.logo_post_unzan);
                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                        drawableleft.getMinimumHeight());
                holder.voteText.setCompoundDrawables(drawableleft, null, null, null);
                holder.voteText.setTextColor(context.getResources().getColor(R.color.zan_defult));
            }

            // New listeners are created on every bind so that each one captures this row's
            // position and data. The constructor used decides which fields onClick can read. The
            // person area uses the (userId, index) constructor. The vote view passes the post id
            // through the userId slot together with the post itself.
            holder.personLayout.setOnClickListener(new PostClickListener(post.getU_id(),position));
            holder.commentText.setOnClickListener(new PostClickListener(position));
            holder.postTitleText.setOnClickListener(new PostClickListener(position));
            holder.postContentText.setOnClickListener(new PostClickListener(position));
            holder.postPicsLayout.setOnClickListener(new PostClickListener(position));
            holder.voteText.setOnClickListener(new PostClickListener(post.getPost_id(),post));

            List<String> imageUrls = post.getImages();
            //图片部分
            if (imageUrls != null && imageUrls.size() > 0){
                // Picture slots follow the URL count: 1 shows only the first slot, 2 shows the
                // first two, and 3 or more show all three. Unused slots are INVISIBLE, so they
                // keep their space. With five URLs, the three slots show URLs 0 to 2, and the rest
                // are reachable only through the list handed to onPicClicked.
                holder.postPicsLayout.setVisibility(View.VISIBLE);
                if (imageUrls.size() == 1) {
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.INVISIBLE);
                    holder.picView3.setVisibility(View.INVISIBLE);
                } else if (imageUrls.size() == 2) {
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);
                    holder.picView3.setVisibility(View.INVISIBLE);
                } else if (imageUrls.size() == 3){
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);
                    holder.picView3.setVisibility(View.VISIBLE);
                } else {
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);
                    holder.picView3.setVisibility(View.VISIBLE);
                }
                // A slot loads its URL only when it is visible, so get(1) and get(2) run only when
                // the list has that many entries. Each visible slot's listener carries the whole
                // URL list.
                holder.picView1.setTag("" + position);
                if (holder.picView1.getVisibility() == View.VISIBLE){
                    ImageLoader.getInstance().displayImage(imageUrls.get(0), holder.picView1, postImageOptions);
                    holder.picView1.setOnClickListener(new PostClickListener(post.getImages()));
                }
                holder.picView2.setTag("" + position);
                if (holder.picView2.getVisibility() == View.VISIBLE){
                    ImageLoader.getInstance().displayImage(imageUrls.get(1), holder.picView2, postImageOptions);
                    holder.picView2.setOnClickListener(new PostClickListener(post.getImages()));
                }
                holder.picView3.setTag("" + position);
                if (holder.picView3.getVisibility() == View.VISIBLE){
                    ImageLoader.getInstance().displayImage(imageUrls.get(2), holder.picView3, postImageOptions);
                    holder.picView3.setOnClickListener(new PostClickListener(post.getImages()));
                }

            } else {
                holder.postPicsLayout.setVisibility(View.GONE);
            }

            // Labels left by a recycled row are cleared before this post's tags are added.
            holder.labelLayout.removeAllViews();
            //标签部分
            final List<HashTagBean> hashList = post.getHashtag();
            // getHashtag must return a non-null list. An empty list leaves no labels.
            int size = hashList.size();
            for (int i = 0; i < size; i++) {
                // 创建标签显示ui
                System.out.println("mContext:"+context);
                TextView mLabelTv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_label_textview_item_small,null);
                mLabelTv.setBackgroundResource(R.drawable.post_label_icon);

                // The margins are none on the left and 5dp on the top, right and bottom, converted
                // to pixels for the device.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                params.setMargins(
                        0,
                        DensityUtil.dpToPx(context, 5),
                        DensityUtil.dpToPx(context, 5),
                        DensityUtil.dpToPx(context, 5));
                mLabelTv.setLayoutParams(params);
                mLabelTv.setTextColor(context.getResources().getColor(R.color.main_theme_color));
                mLabelTv.setText(hashList.get(i).getTag_name());
                String tagId = hashList.get(i).getTag_id();
                // The label's listener carries its displayed name and tag id. onClick forwards
                // them only when the inflated label's view id is tv_label.
                mLabelTv.setOnClickListener(new PostClickListener(mLabelTv.getText().toString(),tagId));
                holder.labelLayout.addView(mLabelTv);
            }
        }

        return view;
    }
    /**
     * Caches each row's child views so the lookups in getView happen once per inflated row.
     */
    class PostViewHolder {
        View emptyView;
        LinearLayout mainBg;
        ImageView upArrow;
        CircleImageViewva avatar;
        LinearLayout personLayout;
        TextView nicknameText;
        TextView timeText;
        TextView voteText;
        TextView commentText;
        TextView postTitleText;
        TextView postContentText;
        LinearLayout postPicsLayout;
        ImageView picView1;
        ImageView picView2;
        ImageView picView3;
        ImageView teacherBadge;
        FlowLayout labelLayout;
        TextView deleteContentText;
        LinearLayout mainContentLayout;
        LinearLayout taskLayout;
        ImageView upgradeIcon;
        TextView upgradeText;
        LinearLayout levelLayout;
        TextView listenLevelText;
        TextView readLevelText;
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns taps into
     * no-ops.
     */
    public void setOnPostActionListener(PostActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for row taps. The flag passed to onPostItemClick is true only when the
     * comment-count view was tapped.
     */
    public interface PostActionListener {
        void onPostItemClick(int position,boolean isClickCommentView);
        void onUserClicked(String userId,int position);
        void onPicClicked(int picPosition,ArrayList<String> imageUrls);
        void onTagClicked(String tag_name,String tag_id);
        void onVoteClicked(String postId,String isVote,PostBean postBean);
    }

    /**
     * One listener type serves every tappable view in a row. onClick chooses the callback by the
     * clicked view's id and reads the fields that the matching constructor filled. The other
     * fields keep their defaults of null or 0.
     */
    class PostClickListener implements View.OnClickListener {
        private String userId;
        private int position;
        private int index;
        private String tagName;
        private String tagId;
        private ArrayList<String> imageUrls;
        private PostBean post;

        public PostClickListener(String userId) {
            this.userId = userId;
        }

        public PostClickListener(String userId,int index) {
            this.userId = userId;
            this.index = index;
        }

        public PostClickListener(int position) {
            this.position = position;
        }

        public PostClickListener(String userId, PostBean post) {
            this.userId = userId;
            this.post = post;
        }

        public PostClickListener(String tagName, String tagId) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, taps do nothing.
            if (actionListener != null){
                switch (v.getId()) {
                    case R.id.ll_personClick:
                        actionListener.onUserClicked(userId,index);
                        break;
                    case R.id.tv_postTitle:
                    case R.id.tv_postContent:
                    case R.id.ll_postPics:
                        actionListener.onPostItemClick(position,false);
                        break;
                    case R.id.tv_comment:
                        actionListener.onPostItemClick(position,true);
                        break;
                    // The slot index (0 to 2) is passed with the full URL list, so the receiver
                    // knows which picture was tapped within that list.
                    case R.id.iv_postPic1:
                        actionListener.onPicClicked(0,imageUrls);
                        break;
                    case R.id.iv_postPic2:
                        actionListener.onPicClicked(1,imageUrls);
                        break;
                    case R.id.iv_postPic3:
                        actionListener.onPicClicked(2,imageUrls);
                        break;
                    case R.id.tv_label:
                        actionListener.onTagClicked(tagName,tagId);
                        break;
                    // Here userId holds the post id from the (String, PostBean) constructor. The
                    // vote state is read from the post at tap time, so it reflects any change made
                    // to that bean after binding.
                    case R.id.tv_zan:
                        actionListener.onVoteClicked(userId,post.getIs_vote(),post);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Used by the picture slots. Only imageUrls is set, which is all the picture cases in
         * onClick read.
         */
        public PostClickListener(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

    }

}
