/*
 * Binds a list of CoursePackageBean records to rows of the item_course_list layout for an
 * AdapterView. The owner passes the list to setPackages and must then refresh the view itself,
 * because the setter only stores the reference. getView inflates a row once and caches its child
 * views in a holder stored as the view's tag. It applies colours that are the same for every row,
 * then fills the image, texts, price labels and live-status strip from the bean at that position.
 * Visibility depends on the price string and the course_type code.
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
import com.velvora.framework.model.CoursePackageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程套餐Adapter
 */
public class CoursePackageAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference. It may be null, in which case getCount reports zero rows
     * and getView is never asked for one.
     */
    private List<CoursePackageBean> packages;
    private Context context;
    /**
     * Built once from the default_image drawable and reused for every row's image request.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Holds the holder of the row bound most recently. Each getView call reassigns it, so its
     * value is only meaningful within a single call.
     */
    CoursePackageViewHolder viewHolder = null;

    /**
     * Caches one inflated row's child views, so findViewById runs only when the row is created and
     * not on every rebind.
     */
    class CoursePackageViewHolder {
        ImageView courseImage;
        TextView courseName;
        TextView teacherName;
        TextView level;
        TextView liveTime;
        TextView lessonCount;
        TextView liveTag;
        TextView freeLabel;
        TextView priceLabel;
        TextView liveStatus;
    }

    public CoursePackageAdapter(Context context) {
        this.context = context;
        this.imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged so the list redraws.
     */
    public void setPackages(List<CoursePackageBean> packages) {
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the bean; callers read the bean from
        // the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder built. Otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list,
                    null);
            viewHolder = new CoursePackageViewHolder();

            viewHolder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            viewHolder.level = (TextView) convertView.findViewById(R.id.course_level);
            viewHolder.liveTime = (TextView) convertView.findViewById(R.id.live_time);
            viewHolder.lessonCount = (TextView) convertView.findViewById(R.id.lesson_count);
            viewHolder.liveTag = (TextView) convertView.findViewById(R.id.live_tag);
            viewHolder.freeLabel = (TextView) convertView.findViewById(R.id.free_label);
            viewHolder.priceLabel = (TextView) convertView.findViewById(R.id.price_label);
            viewHolder.liveStatus = (TextView) convertView.findViewById(R.id.live_status);

            // Colours and backgrounds are set only at creation because they do not vary per item;
            // per-item state is set after this branch.
            viewHolder.courseName.setTextColor(context.getResources().getColor(R.color.course_text_color));
            viewHolder.freeLabel.setTextColor(context.getResources().getColor(R.color.course_text_color));
            viewHolder.freeLabel.setBackgroundDrawable(null);
            viewHolder.priceLabel.setTextColor(context.getResources().getColor(R.color.course_text_color));
            viewHolder.priceLabel.setBackgroundDrawable(null);
            viewHolder.liveStatus.setBackgroundColor(context.getResources().getColor(R.color.live_status_color));

            // Storing the holder as the tag is what lets the else branch recover it when this view
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CoursePackageViewHolder) convertView.getTag();
        }

        // List.get throws for an index outside the list, so getCount must match the current list
        // size.
        CoursePackageBean coursePackageBean = packages.get(position);

        // A null entry skips all binding, and the row keeps whatever contents it already had.
        if (coursePackageBean != null) {
            ImageLoader.getInstance().displayImage(coursePackageBean.getCourse_img(), viewHolder.courseImage, imageOptions);
            viewHolder.courseName.setText(coursePackageBean.getCourse_name());
            viewHolder.teacherName.setText(coursePackageBean.getTeacher_nickname());
            viewHolder.level.setText(coursePackageBean.getLevel_info());
            viewHolder.liveTime.setText("开课时段：" + coursePackageBean.getLive_course_time());
            // For example, a total_lesson of 12 is shown as "12个课时".
            viewHolder.lessonCount.setText(coursePackageBean.getTotal_lesson() + "个课时");
            //课程价格
            if ("免费".equals(coursePackageBean.getPrice())) {
                // Only the exact string "免费" counts as free. Any other value shows the price label
                // as "¥ " plus the raw value, e.g. "199" becomes "¥ 199". Both labels are set on
                // every bind because a recycled row may be in the other state.
                viewHolder.freeLabel.setVisibility(View.VISIBLE);
                viewHolder.priceLabel.setVisibility(View.GONE);
            } else {
                viewHolder.freeLabel.setVisibility(View.GONE);
                viewHolder.priceLabel.setVisibility(View.VISIBLE);
                viewHolder.priceLabel.setText("¥ " + coursePackageBean.getPrice());
            }
            // 课程类型
            if("1".equals(coursePackageBean.getCourse_type())) {
                // Course type "1" shows the live tag in place of the start-time line; every other
                // type shows the time and hides the tag.
                viewHolder.liveTag.setVisibility(View.VISIBLE);
                viewHolder.liveTime.setVisibility(View.GONE);
            } else {
                viewHolder.liveTag.setVisibility(View.GONE);
                viewHolder.liveTime.setVisibility(View.VISIBLE);
            }
            //直播提示
            if("2".equals(coursePackageBean.getCourse_type())) {
                // Types "2" and "3" show the status strip, each with its own prefix before
                // live_lesson_time. Any other type hides the strip, so a recycled row does not
                // keep an old one.
                viewHolder.liveStatus.setText("正在直播：" + coursePackageBean.getLive_lesson_time());
                viewHolder.liveStatus.setVisibility(View.VISIBLE);
            } else if("3".equals(coursePackageBean.getCourse_type())) {
                viewHolder.liveStatus.setVisibility(View.VISIBLE);
                viewHolder.liveStatus.setText("直播预告：" + coursePackageBean.getLive_lesson_time());
            } else {
                viewHolder.liveStatus.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
