/*
 * Binds a list of received message records to recycled list rows that show the sender's avatar,
 * nickname, relative time, badge, message text and related post title. A caller supplies the list
 * through setMessages or appends to it with addMessages, and the list view then calls getCount and
 * getView for each row. getView inflates a row only once, caches its child views in a
 * MessageViewHolder stored as the view's tag, reapplies day or night colours read from
 * preferences, and then fills each field from the record at that position. Because rows are
 * reused, each property that varies between records is set again on every call.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.MyMessageDetailData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Refers to the row most recently bound. It is reassigned on every getView call, so it only
     * points at the row currently being filled.
     */
    MessageViewHolder holder = null;
    private List<MyMessageDetailData> messages;
    /**
     * These options are static, so all instances of this adapter share them. Each constructor call
     * replaces both with stub options built from its own drawables.
     */
    private static DisplayImageOptions headIconOptions;
    private static DisplayImageOptions picOptions;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        headIconOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        picOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the list view itself. A null list makes getCount return 0.
     */
    public void setMessages(List<MyMessageDetailData> messages){
        this.messages = messages;
    }

    /**
     * Appends to the list given to setMessages, so that list must be non-null and mutable. Unlike
     * setMessages, this method refreshes the view itself.
     */
    public void addMessages(List<MyMessageDetailData> moreMessages){
        messages.addAll(moreMessages);
        notifyDataSetChanged();
    }

    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Returns the position itself rather than the record, so callers of getItem receive an
     * Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh row is inflated and has its child views looked up. A recycled row gets its
        // holder back through getTag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_cmnt_received_listview_item, null);
            holder = new MessageViewHolder();
            holder.container = (RelativeLayout)view.findViewById(R.id.rl_received_layout);
            holder.avatar = (CircleImageViewva) view.findViewById(R.id.profile_image);
            holder.nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.commentText = (TextView) view.findViewById(R.id.tv_postComment);
            holder.postTitleText = (TextView) view.findViewById(R.id.tv_postTitle);
            holder.teacherBadge = (ImageView) view.findViewById(R.id.approve_teacher);
            holder.taskLayout = (LinearLayout)view.findViewById(R.id.layout_task);
            holder.upgradeIcon = (ImageView)view.findViewById(R.id.img_post_upgrade);
            holder.upgradeText = (TextView)view.findViewById(R.id.tv_upgrade);
            holder.readLevelText = (TextView) view.findViewById(R.id.tv_read_level);
            holder.listenLevelText = (TextView) view.findViewById(R.id.tv_listen_level);
            holder.levelLayout = (LinearLayout)view.findViewById(R.id.ll_level);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder)view.getTag();
        }

        // The theme is read from preferences on every bind. Both branches set the same properties,
        // so a row recycled from the other theme is fully repainted.
        boolean isNight = PrefsUtil.getBoolean(context,"night_style",false);
        if (isNight){
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.color_373a44));
            holder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_9a9daa));
            holder.postTitleText.setBackgroundResource(R.drawable.recerved_title_night);
        }else{
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.nicknameText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
            holder.commentText.setTextColor(context.getResources().getColor(R.color.have_strengthen_color));
            holder.postTitleText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
            holder.postTitleText.setBackgroundResource(R.drawable.recerved_title);
        }

        if (messages != null) {
            MyMessageDetailData message = messages.get(position);
            //昵称
            holder.nicknameText.setText(message.getNick_name());
            //帖子标题
            String postTitle = StringUtils.formatContent(context, message.getTitle());
            // Visibility is decided from the formatted title. Further down, the raw title may
            // replace this text when the post is marked deleted.
            if(TextUtils.isEmpty(postTitle)){
                holder.postTitleText.setVisibility(View.GONE);
            }else{
                holder.postTitleText.setVisibility(View.VISIBLE);
                holder.postTitleText.setText(postTitle);
            }
            //时间
            if(!TextUtils.isEmpty(message.getAdd_time())){
                holder.timeText.setText(DateUtils.friendlyTime(message.getAdd_time()));
            }
            // Is_certified selects the badge drawable: "2" gives approve_ezj, "1" gives
            // approve_teacher and "3" gives approve_daren. Any other value, including null, hides
            // the badge.
            if ("2".equals(message.getIs_certified())) {
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_ezj);
            } else if ("1".equals(message.getIs_certified())){
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_teacher);
            } else if ("3".equals(message.getIs_certified())) {
                holder.teacherBadge.setVisibility(View.VISIBLE);
                holder.teacherBadge.setImageResource(R.drawable.approve_daren);
            } else {
                holder.teacherBadge.setVisibility(View.GONE);
            }

            // Only visibility is decided here. The text itself is set in the type branches below.
            if(TextUtils.isEmpty(message.getMessage())){
                holder.commentText.setVisibility(View.GONE);
            }else{
                holder.commentText.setVisibility(View.VISIBLE);
            }

            // getType is dereferenced directly, so every record needs a non-null type. Types "1"
            // and "4" get the received_zan icon (its night variant in night mode) with 10dp
            // padding. All other types show either a deleted marker or reply text.
            if (!message.getType().equals("1") && !message.getType().equals("4")){
                // An is_show of "0" places deleted_icon with 8dp padding before the unchanged
                // message text.
                if ("0".equals(message.getIs_show())){
                    //回复被删除
                    Drawable drawableleft = context.getResources().getDrawable(R.drawable.deleted_icon);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are first set to its minimum size.
                    drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                            drawableleft.getMinimumHeight());
                    holder.commentText.setCompoundDrawables(drawableleft, null, null, null);
                    holder.commentText.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 8));
                    holder.commentText.setText(message.getMessage());
                }else{
                    // Type "3" shows the bare message in up to three lines. Every other type adds
                    // the "回复： " prefix and allows two lines. The left drawable is cleared because
                    // a recycled row may still carry an icon.
                    if ("3".equals(message.getType())){
                        holder.commentText.setMaxLines(3);
                        holder.commentText.setText(message.getMessage());
                    }else{
                        holder.commentText.setMaxLines(2);
                        holder.commentText.setText("回复： " + message.getMessage());
                    }
                    holder.commentText.setCompoundDrawables(null, null, null, null);
                }
            }else{
                Drawable drawableleft;
                if (isNight){
                    drawableleft = context.getResources().getDrawable(R.drawable.received_zan_night);
                }else{
                    drawableleft = context.getResources().getDrawable(R.drawable.received_zan);
                }

                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                        drawableleft.getMinimumHeight());
                holder.commentText.setCompoundDrawables(drawableleft, null, null, null);
                holder.commentText.setCompoundDrawablePadding(DensityUtil.dpToPx(context,10));
                holder.commentText.setText(message.getMessage());
            }

            // A post_is_show of "0" adds deleted_icon and sets the raw, unformatted title.
            // Otherwise, any icon left over from a recycled row is removed.
            if ("0".equals(message.getPost_is_show())){
                //帖子被删除
                Drawable drawableleft = context.getResources().getDrawable(R.drawable.deleted_icon);
                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                        drawableleft.getMinimumHeight());
                holder.postTitleText.setCompoundDrawables(drawableleft, null, null, null);
                holder.postTitleText.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 8));
                holder.postTitleText.setText(message.getTitle());
            }else{
                //帖子正常显示
                holder.postTitleText.setCompoundDrawables(null, null, null, null);
            }

            //头像
            String photoUrl = message.getPhoto();
            // A non-empty URL is trimmed and loaded by ImageLoader with the head-icon stub
            // options. Otherwise, a bundled avatar chosen by StringUtils from the user id is
            // shown.
            if (!TextUtils.isEmpty(photoUrl)){
                ImageLoader.getInstance().displayImage(photoUrl.trim(), holder.avatar, headIconOptions);
            }else{
                holder.avatar.setImageResource(StringUtils.getDefaultAvatar(message.getU_id()));
            }
        }

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class MessageViewHolder {
        CircleImageViewva avatar;
        TextView nicknameText;
        TextView timeText;
        TextView commentText;
        TextView postTitleText;
        ImageView teacherBadge;
        LinearLayout taskLayout;
        ImageView upgradeIcon;
        TextView upgradeText;
        LinearLayout levelLayout;
        TextView listenLevelText;
        TextView readLevelText;
        RelativeLayout container;
    }
}
