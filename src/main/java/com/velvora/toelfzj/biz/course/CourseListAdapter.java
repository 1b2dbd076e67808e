/*
 * Adapter over a CourseBean list that reuses or inflates a row view and fills in its title, time
 * range and state text for each position. setData only swaps the list reference; it does not call
 * notifyDataSetChanged.
 */
package com.velvora.toelfzj.biz.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CourseBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.CourseTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the live course schedule: the course's title, its time, and whether it is live now or
 * joined.
 */
class CourseListAdapter extends BaseAdapter {
    private final Context context;
    private List<CourseBean> courses;

    CourseListAdapter(Context context) {
        this.context = context;
    }

    void setData(List<CourseBean> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; a new row is inflated only when none exists.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_list_item, parent, false);
        }
        CourseBean bean = courses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_course_time)).setText(time(bean.getStart_time()) + " - " + time(bean.getEnd_time()));
        TextView state = (TextView) convertView.findViewById(R.id.tv_course_state);
        // The current time is converted to seconds to match the start and end values, and "live
        // now" takes priority over "joined".
        if (CourseTimeUtil.isInCourseTime(System.currentTimeMillis() / 1000, bean.getStart_time(), bean.getEnd_time())) {
            state.setText(R.string.course_live_now);
        } else if ("1".equals(bean.getIs_join())) {
            state.setText(R.string.course_joined);
        } else {
            // Cleared explicitly so that a recycled row does not keep the previous course's state.
            state.setText("");
        }
        return convertView;
    }

    /**
     * Turns a seconds string into MM-dd HH:mm text in the device time zone: " 120 " is trimmed to
     * 120 and becomes 120000 ms before formatting. Null or non-numeric input returns an empty
     * string.
     */
    private static String time(String seconds) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
