/*
 * Binds a list of CommentBean entries to rows that each show the commenter's avatar, name, star
 * rating and text. The list passed to setComments is only referenced, so whoever changes it must
 * notify the adapter; a null list yields zero rows. Rows are recycled through a view holder stored
 * as the row's tag, which avoids repeated findViewById calls.
 */
package com.velvora.framework.coursedetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.TextUtil;
import com.velvora.framework.R;
import com.velvora.framework.model.CommentBean;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.framework.view.CourseStarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description  点评列表
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentBean> comments;
    private LayoutInflater inflater;

    /**
     * Built once in the constructor from the default avatar drawable and passed to every
     * ImageLoader call.
     */
    private DisplayImageOptions imageOptions; // 图片配置
    /**
     * Reassigned on every getView call, so it only holds the holder of the row currently being
     * bound.
     */
    CommentViewHolder holder = null;

    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // 头像的显示
        imageOptions = DisplayOptionsFactory.create(R.drawable.ic_default_avatar);
    }

    /**
     * Stores the reference without copying it or refreshing the list; call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; recycled rows reuse the holder
        // saved in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new CommentViewHolder();
            holder.avatarView = (CircleImageViewva) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.ratingView = (CourseStarView) convertView.findViewById(R.id.star_view);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // position is below getCount, which equals the list size; a null entry leaves a recycled
        // row showing the previous comment.
        CommentBean comment = comments.get(position);
        if (comment != null) {
            // Without a photo URL the avatar is set to a colour resource that
            // TextUtil.pickColorByNumber chooses from the user id.
            if (TextUtils.isEmpty(comment.user_photo)) { // 默认的颜色
                holder.avatarView.setImageResource(TextUtil.pickColorByNumber(comment.user_id));
            } else {
                // Both branches set the avatar, so a recycled row never keeps the previous
                // commenter's picture.
                ImageLoader.getInstance().displayImage(comment.user_photo, holder.avatarView, imageOptions);
            }
            holder.nameView.setText(comment.user_name);
            holder.ratingView.setStarLevel(comment.mark);
            // 显示为灰色的分数
            holder.ratingView.setScoreTextColor(Color.rgb(155, 155, 155));
            holder.contentView.setText(comment.content);
        }
        return convertView;
    }

    class CommentViewHolder {
        CircleImageViewva avatarView;
        TextView nameView;
        CourseStarView ratingView;
        TextView contentView;
    }
}
