/*
 * ListView adapter for related courses. Each row is inflated once and its child views are cached
 * in a holder kept as the view's tag. Each bind loads the cover and the teacher avatar through
 * Universal Image Loader, sets the name texts and sets the star rating.
 */
package com.velvora.framework.coursedetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.RelateCourse;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.velvora.framework.view.CourseStarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelateCourseAdapter extends BaseAdapter {

    /**
     * Null until setCourses runs; getCount reports 0 in that case. The caller must call
     * notifyDataSetChanged after setCourses.
     */
    private List<RelateCourse> courses;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions imageOptions;
    public RelateCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The same options, with default_image as the fallback drawable, serve both the cover and
        // the avatar.
        imageOptions= DisplayOptionsFactory.create(R.drawable.default_image);
    }

    public void setCourses(List<RelateCourse> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the RelateCourse at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A single field shared by every getView call and reassigned on each one, so it is only
     * meaningful inside the current call.
     */
    RelateCourseViewHolder holder = null;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ez_item_relate_course_item, null);
            holder = new RelateCourseViewHolder();
            holder.cover = (ImageView) view
                    .findViewById(R.id.course_img);
            holder.courseName = (TextView) view
                    .findViewById(R.id.course_name);
            holder.teacherAvatar = (CircleImageViewva) view
                    .findViewById(R.id.teacher_avatar);
            holder.teacherName = (TextView) view
                    .findViewById(R.id.teacher_name);
            holder.starView = (CourseStarView) view
                    .findViewById(R.id.cv_course_star);
            // The tag carries the holder, so a recycled view skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (RelateCourseViewHolder) view.getTag();
        }
        RelateCourse course=courses.get(i);
        // A null entry skips binding entirely.
        if(course!=null){
            ImageLoader.getInstance().displayImage(course.course_img,holder.cover, imageOptions);
            ImageLoader.getInstance().displayImage(course.teacher_header,holder.teacherAvatar,imageOptions);
            holder.teacherName.setText(course.teacher_nickname);
            holder.courseName.setText(course.course_name);
            holder.starView.setStarLevel(course.mark);
            // Medium grey, rgb(155,155,155), for the score text.
            holder.starView.setScoreTextColor(Color.rgb(155,155,155));
        }
        return view;
    }

    class RelateCourseViewHolder {
        ImageView cover;
        CircleImageViewva teacherAvatar;
        TextView teacherName;
        TextView courseName;
        CourseStarView starView;
    }
}
