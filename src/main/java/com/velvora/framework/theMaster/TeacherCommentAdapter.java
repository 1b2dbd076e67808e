/*
 * Binds a list of teacher comments to rows showing an avatar, user name, text and star rating. The
 * caller sets the list with setComments and then attaches the adapter to a list view. getView
 * inflates a row or reuses a recycled one, caching its child views in a holder stored as the
 * view's tag.
 */
package com.velvora.framework.theMaster;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.TeacherCommentData;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeacherCommentAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherCommentData> comments;
    /**
     * Static, so every adapter instance shares one options object, which is replaced each time an
     * adapter is constructed.
     */
    private static DisplayImageOptions imageOptions;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    CommentViewHolder holder = null;

    public TeacherCommentAdapter(Context context) {
        this.context = context;
        imageOptions = DisplayOptionsFactory.create();
    }

    public
    void setComments(List<TeacherCommentData> datas) {
        this.comments = datas;
    }

    @Override
    public
    int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public
    Object getItem(int position) {
        // Returns the position itself rather than the comment object.
        return position;
    }

    @Override
    public
    long getItemId(int position) {
        return position;
    }

    @Override
    public
    View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse; otherwise the cached
        // holder saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_comment, null);
            holder = new CommentViewHolder();
            holder.avatarView = (CircleImageViewva) convertView.findViewById(R.id.comment_avatar);
            holder.userNameView = (TextView) convertView.findViewById(R.id.comment_user_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_rating);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, and the row is returned unchanged.
        TeacherCommentData data = comments.get(position);
        if (data != null) {
            holder.contentView.setText(data.getContent());
            holder.userNameView.setText(data.getUser_name());
	        // mark must be a numeric string such as "4.5"; a null or empty mark shows as zero,
	        // other text makes parseFloat throw.
	        float mark = TextUtils.isEmpty(data.getMark()) ? 0f : Float.parseFloat(data.getMark());
            holder.ratingBar.setRating(mark);
            // The avatar is loaded only for a non-empty photo URL, asynchronously through the
            // shared image loader.
            if (!TextUtils.isEmpty(data.getUser_photo())) {
                ImageLoader.getInstance().displayImage(data.getUser_photo(), holder.avatarView, imageOptions);
            }
        }
        return convertView;
    }

    class CommentViewHolder {
        CircleImageViewva avatarView;
        TextView userNameView;
        TextView contentView;
        RatingBar ratingBar;
    }
}
