/*
 * Binds CourseTopicBean records to rows of the same item_course_list layout used for course
 * packages, with a different styling and content mix. The owner stores the list through setTopics
 * and then refreshes the view, as TeacherCourseTopicRequestCallback does. getView creates each row
 * once and caches its views in a holder kept as the view's tag, along with drawable backgrounds
 * for the price labels and the status strip. On each bind it fills image and texts, then uses
 * course_type to choose between an animated GIF and the free/price labels, and to choose which
 * live tag, start time and status strip appear.
 */
package com.velvora.framework.courseConsult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.CourseTopicBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 专题课程Adapter
 */
public class CourseTopicAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference. Null yields zero rows. TeacherCourseTopicItemClickListener
     * reads the activity's copy of this reference, offset by one for the list header.
     */
    private List<CourseTopicBean> topics;
    private Context context;
    private DisplayImageOptions imageOptions;

    /**
     * Holder of the row bound most recently; it is reassigned on every getView call.
     */
    CourseTopicViewHolder viewHolder = null;

    /**
     * Per-row cache of child views, including the GIF view that the package adapter does not use.
     */
    class CourseTopicViewHolder {
        ImageView courseImage;
        TextView courseName;
        TextView teacherName;
        TextView crowd;
        TextView liveTime;
        TextView lessonInfo;
        TextView liveTag;
        TextView freeLabel;
        TextView priceLabel;
        /**
         * Shown only for course type "2", where it takes the place of both price labels.
         */
        GifImageView gifImage;
        TextView liveStatus;
    }

    public CourseTopicAdapter(Context context) {
        this.context = context;
        this.imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);
    }

    /**
     * Stores the reference only; a notifyDataSetChanged call must follow for the list to redraw.
     */
    public void setTopics(List<CourseTopicBean> topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches views only for a new row; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list,
                    null);
            viewHolder = new CourseTopicViewHolder();

            viewHolder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            // The crowd text reuses the course_level view of the shared layout.
            viewHolder.crowd = (TextView) convertView.findViewById(R.id.course_level);
            viewHolder.liveTime = (TextView) convertView.findViewById(R.id.live_time);
            viewHolder.lessonInfo = (TextView) convertView.findViewById(R.id.lesson_count);
            viewHolder.liveTag = (TextView) convertView.findViewById(R.id.live_tag);
            viewHolder.freeLabel = (TextView) convertView.findViewById(R.id.free_label);
            viewHolder.priceLabel = (TextView) convertView.findViewById(R.id.price_label);
            viewHolder.gifImage = (GifImageView) convertView.findViewById(R.id.live_gif);
            viewHolder.liveStatus = (TextView) convertView.findViewById(R.id.live_status);

            viewHolder.courseName.setTextColor(context.getResources().getColor(R.color.course_text_color));
            viewHolder.freeLabel.setTextColor(context.getResources().getColor(R.color.course_text_color));
            // Unlike the package adapter, both price labels and the status strip get drawable
            // backgrounds here; this is set once because it is the same for every row.
            viewHolder.freeLabel.setBackgroundResource(R.drawable.price_label_background);
            viewHolder.priceLabel.setTextColor(context.getResources().getColor(R.color.course_text_color));
            viewHolder.priceLabel.setBackgroundResource(R.drawable.price_label_background);
            viewHolder.liveStatus.setBackgroundResource(R.drawable.live_status_background);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseTopicViewHolder) convertView.getTag();
        }

        // Throws if position is outside the list, so the list must not shrink without a
        // notifyDataSetChanged call.
        CourseTopicBean topicBean = topics.get(position);

        if (topicBean != null) {
            ImageLoader.getInstance().displayImage(topicBean.getCourse_img(), viewHolder.courseImage, imageOptions);
            viewHolder.courseName.setText(topicBean.getCourse_name());
            viewHolder.teacherName.setText(topicBean.getTeacher_nickname());
            viewHolder.crowd.setText(topicBean.getCrowd());
            viewHolder.liveTime.setText("开课时段：" + topicBean.getLive_course_time());
            // For example, 12 lessons and 300 joined users produce "12个课时 | 300人已加入".
            viewHolder.lessonInfo.setText(topicBean.getTotal_lesson() + "个课时 | "
                    + topicBean.getOutnumber() + "人已加入");
            //课程价格
            if("2".equals(topicBean.getCourse_type()))  {
                // Type "2" hides both price labels and shows the living_gif animation. Every other
                // type hides the GIF and falls back to the free-or-price choice.
                viewHolder.gifImage.setVisibility(View.VISIBLE);
                viewHolder.gifImage.setImageResource(R.drawable.living_gif);
                viewHolder.freeLabel.setVisibility(View.GONE);
                viewHolder.priceLabel.setVisibility(View.GONE);
            } else {
                viewHolder.gifImage.setVisibility(View.GONE);
                // Only the exact string "免费" shows the free label; anything else is shown as "¥ "
                // plus the value.
                if ("免费".equals(topicBean.getPrice())) {
                    viewHolder.freeLabel.setVisibility(View.VISIBLE);
                    viewHolder.priceLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.freeLabel.setVisibility(View.GONE);
                    viewHolder.priceLabel.setVisibility(View.VISIBLE);
                    viewHolder.priceLabel.setText("¥ " + topicBean.getPrice());
                }
            }

            // Type "1" shows the live tag and hides the start time; other types do the reverse.
            // Both are set each time because rows are recycled.
            if("1".equals(topicBean.getCourse_type())) {
                viewHolder.liveTag.setVisibility(View.VISIBLE);
                viewHolder.liveTime.setVisibility(View.GONE);
            } else {
                viewHolder.liveTag.setVisibility(View.GONE);
                viewHolder.liveTime.setVisibility(View.VISIBLE);
            }
            if("2".equals(topicBean.getCourse_type())) {
                // "2" and "3" show the strip with their own prefix plus live_lesson_time; any
                // other type hides it.
                viewHolder.liveStatus.setText("正在直播：" + topicBean.getLive_lesson_time());
                viewHolder.liveStatus.setVisibility(View.VISIBLE);
            } else if("3".equals(topicBean.getCourse_type())) {
                viewHolder.liveStatus.setVisibility(View.VISIBLE);
                viewHolder.liveStatus.setText("直播预告：" + topicBean.getLive_lesson_time());
            } else {
                viewHolder.liveStatus.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
