/*
 * Binds a list of CommentBean rows for a ListView. Each row shows the commenter's avatar, badge,
 * name, friendly time and text, and every reply to that comment is inflated into a nested
 * LinearLayout. setComments only swaps the list reference, and getView reads that list on every
 * bind, so the list must not shrink between a count query and a bind. Rows are recycled through a
 * ViewHolder kept as the view tag, so every visibility is set on both branches and the reply
 * container is emptied before it is refilled. Taps on avatar, name and time go through
 * UserClickListener to the CommentActionListener, while taps on content, replies and reply names
 * go to separate listener classes that receive this adapter.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CommentBean;
import com.velvora.toelfzj.Models.ReplyBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.toelfzj.views.SpannableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论的子条目的适配器
 */

public class CommentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and a null list is treated as empty by getCount.
     */
    private List<CommentBean> comments;
    private LayoutInflater inflater;
    /**
     * Fetched once from BitmapUtils2 and reused for both comment and reply avatars.
     */
    private DisplayImageOptions imageOptions;
    /**
     * May stay null. UserClickListener reads it at click time, so a listener set after rows are
     * bound still receives their clicks.
     */
    CommentActionListener listener;

    public interface CommentActionListener {
        public void onItemSelected(int position, int action);
        public void onUserClick(String userId);
        public void onReplySent(String commentId, int completedIndex, String content, String replyId, String userName);
        public void onReplyTo(int position, String replyId, String userName, String commentId);
    }
    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }
    /**
     * Caches the child views of layout_comment_listview_item so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        CircleImageViewva profileImage;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        View commentLine;
        LinearLayout commentContainer;
        View middleLine;
        View lastLine;
        ImageView approveIcon;
    }

    /**
     * Reassigned at the start of every getView call, so it only points at the row currently being
     * bound.
     */
    ViewHolder holder = null;

    Context context;

    /**
     * The context is kept for inflating comment rows and reply items.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = BitmapUtils2.getDefaultOptions();
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the CommentBean, so callers that need the bean
        // must read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no view to recycle. Otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_listview_item, null);
            holder = new ViewHolder();
            
            holder.profileImage = (CircleImageViewva) convertView.findViewById(R.id.profile_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.commentLine = convertView.findViewById(R.id.comment_line);
            holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.middleLine = convertView.findViewById(R.id.middleLine);
            holder.lastLine = convertView.findViewById(R.id.lastLine);
            holder.approveIcon = (ImageView) convertView.findViewById(R.id.approve_teacher);

            // Without this tag the else-branch would get null the next time this view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        
        // A null entry skips all binding, so the row is returned as inflated or as last bound.
        CommentBean bean = comments.get(position);

        if (bean != null) {
            // Is_certified codes "1", "2" and "3" each pick their own badge drawable, and any
            // other value, including null, hides the badge. Setting visibility in every branch
            // keeps a badge on a recycled row from carrying over to this one.
            if ("1".equals(bean.getIs_certified())) {
                holder.approveIcon.setImageResource(R.drawable.approve_teacher);
                holder.approveIcon.setVisibility(View.VISIBLE);
            } else if ("2".equals(bean.getIs_certified())) {
                holder.approveIcon.setImageResource(R.drawable.approve_ezj);
                holder.approveIcon.setVisibility(View.VISIBLE);
            } else if ("3".equals(bean.getIs_certified())) {
                holder.approveIcon.setImageResource(R.drawable.approve_daren);
                holder.approveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.approveIcon.setVisibility(View.GONE);
            }
            
            // Only the final row shows lastLine instead of middleLine. With 5 comments, position 4
            // gets lastLine and positions 0 to 3 get middleLine.
            if (position == comments.size() - 1) {
                holder.lastLine.setVisibility(View.VISIBLE);
                holder.middleLine.setVisibility(View.GONE);
            } else {
                holder.lastLine.setVisibility(View.GONE);
                holder.middleLine.setVisibility(View.VISIBLE);
            }
            
            // 没有头像地址时使用本地头像
            if(TextUtils.isEmpty(bean.getPhoto())){
                // The fallback avatar resource is chosen by StringUtils.getDefaultAvatar from the
                // commenter's user id.
                holder.profileImage.setImageResource(StringUtils.getDefaultAvatar(bean.getU_id()));
            }else{
                ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.profileImage, imageOptions);
            }
            holder.nameView.setText(bean.getNick_name());
            holder.timeView.setText(DateUtils.friendlyTime(bean.getAdd_time()));
            
            holder.contentView.setText(bean.getContent());
            // A new listener is created on every bind, so it captures this row's position and bean
            // rather than those of the row the view was recycled from.
            holder.contentView.setOnClickListener(new ReplyClickListener2(this, position, bean));

            // Avatar, name and time each get their own UserClickListener carrying the commenter's
            // id.
            holder.profileImage.setOnClickListener(new UserClickListener(bean.getU_id()));
            holder.nameView.setOnClickListener(new UserClickListener(bean.getU_id()));
            holder.timeView.setOnClickListener(new UserClickListener(bean.getU_id()));

            List<ReplyBean> replies = bean.getComments();

            // When QuestionUtils.isListEmpty reports no replies, the reply container and its
            // divider are both hidden.
            if (QuestionUtils.isListEmpty(replies)) {
                holder.commentLine.setVisibility(View.GONE);

                holder.commentContainer.setVisibility(View.GONE);
            } else {
                holder.commentContainer.setVisibility(View.VISIBLE);
                holder.commentLine.setVisibility(View.VISIBLE);

                // A recycled row still holds the reply views of the comment it showed before.
                // Clearing them keeps replies from piling up across binds.
                holder.commentContainer.removeAllViews();

                for (final ReplyBean reply : replies) {
                    // Each reply inflates a new reply_item on every bind, so reply views are not
                    // recycled.
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(
                            context).inflate(R.layout.reply_item, null);
                    SpannableTextView replyContentView = (SpannableTextView) layout.findViewById(R.id.tv_replyContent);
                    CircleImageViewva replyProfileImage = (CircleImageViewva) layout.findViewById(R.id.replay_profile_image);
                    TextView replyNameView = (TextView) layout.findViewById(R.id.replay_tv_name);
                    TextView replyTimeView = (TextView) layout.findViewById(R.id.replay_tv_time);
                    ImageView replyApproveIcon = (ImageView) layout.findViewById(R.id.approve_teacher);
                    
                    String photo = reply.getPhoto();
                    // Same avatar rule as for the comment: an empty photo URL falls back to the
                    // local default for the reply author's id.
                    if (TextUtils.isEmpty(photo)) {
                        replyProfileImage.setImageResource(StringUtils.getDefaultAvatar(reply.getU_id()));
                    } else {
                        ImageLoader.getInstance()
                                .displayImage(photo, replyProfileImage, imageOptions);
                    }
                    replyNameView.setText(reply.getNick_name());
                    replyTimeView.setText(DateUtils.friendlyTime(reply.getAdd_time()));
                    
                    // The reply text is built in two parts, a mention of the replied-to user and
                    // the body. For a target nickname "Lin" and content "ok" this gives "@Lin" and
                    // ":  ok  ".
                    String smallAt = "@" + reply.getComment_user().getNick_name();
                    String smallColon = ":  " + reply.getContent() + "  ";

                    if ("1".equals(reply.getIs_certified())) {
                        replyApproveIcon.setImageResource(R.drawable.approve_teacher);
                        replyApproveIcon.setVisibility(View.VISIBLE);
                    } else if ("2".equals(reply.getIs_certified())) {
                        replyApproveIcon.setImageResource(R.drawable.approve_ezj);
                        replyApproveIcon.setVisibility(View.VISIBLE);
                    } else if ("3".equals(reply.getIs_certified())) {
                        replyApproveIcon.setImageResource(R.drawable.approve_daren);
                        replyApproveIcon.setVisibility(View.VISIBLE);
                    } else {
                        replyApproveIcon.setVisibility(View.GONE);
                    }
                    
                    replyContentView.setHtmlText(false, smallAt, smallColon);

                    // 点击回复的人名
                    replyContentView.setOnPersonClickListener(new ReplyPersonClickHandler(this, reply));
                  
                    holder.commentContainer.addView(layout);
                    
                    // 点击回复
                    layout.setOnClickListener(new ReplyClickListener3(this, reply, position, bean));
                }
            }
        }

        return convertView;
    }
    /**
     * Captures the user id at bind time and reads the adapter's listener only when clicked.
     */
    class UserClickListener implements View.OnClickListener {
        private String userId;
        public UserClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View arg0) {
            // With no listener set, the click is dropped.
            if (listener != null) {
                listener.onUserClick(userId);
            }
        }
    }
}
