/*
 * Lists courses as single-line text rows in a ListView, one row for each element of the list
 * passed to setCourses. Rows are recycled: getView inflates a layout only when no view is passed
 * in, and otherwise reuses the ViewHolder stored in the view's tag, so the title lookup runs once
 * per inflated row. The adapter keeps a reference to the caller's list rather than a copy, so
 * after replacing it the caller has to call notifyDataSetChanged, as the request callback does.
 */
package com.velvora.framework.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.AllCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AllCourseAdapter extends BaseAdapter {

    private DisplayImageOptions imageOptions;
    private List<AllCourseBean> courses;
    ViewHolder holder = null;

    private Context context;
    private LayoutInflater inflater;

    public AllCourseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageOptions = DisplayOptionsFactory.create(R.drawable.bg_js_list_item);
    }

    public void setCourses(List<AllCourseBean> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setCourses call, shows an empty list instead of
        // failing.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position index itself, not the course bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_course_item, null);
            holder = new ViewHolder();
            holder.courseNameText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AllCourseBean bean = courses.get(position);
        if (bean != null) {
            // Row text is the course name, three spaces, then a label followed by the course id. A
            // null element skips the update, so a reused row keeps the text it already had.
            holder.courseNameText.setText(bean.course_name + "   课程id:" + bean.course_id);
        }

        return convertView;
    }


    class ViewHolder {
        TextView courseNameText;
    }

}
