/*
 * Backs the list of the user's own courses. setCourses stores the list, getCount guards against
 * null, and getView binds a recycled or newly inflated row through a MyCourseHolder kept in the
 * view tag. Each row shows cover and name, a status line that is refunded text, a live badge or
 * the next-time text, and a progress line that is either partly highlighted or marked finished.
 * MyCourseCallback calls notifyDataSetChanged after setCourses.
 */
package com.velvora.framework.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.MyCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter {

    private Context context;
    private List<MyCourseBean> courses;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Reassigned on every getView call; a row's own holder is the one kept in its tag.
     */
    MyCourseHolder holder = null;

    public MyCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = DisplayOptionsFactory.create(R.drawable.DEFAULT_IMAGE);
    }

    public void setCourses(List<MyCourseBean> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return  (courses == null) ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the MyCourseBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_course_item,null);

            holder = new MyCourseHolder();

            holder.cover = (ImageView)convertView.findViewById(R.id.COVER);
            holder.courseName = (TextView)convertView.findViewById(R.id.COURSE_NAME);
            holder.progressText = (TextView)convertView.findViewById(R.id.PROGRESS_TEXT);
            holder.statusText = (TextView)convertView.findViewById(R.id.STATUS_TEXT);
            holder.liveBadge = (ImageView)convertView.findViewById(R.id.LIVE_BADGE);


            // Storing the holder in the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        }else{
            holder = (MyCourseHolder)convertView.getTag();
        }

        // A null course leaves the recycled row's old content untouched.
        MyCourseBean course = courses.get(position);
        if(course != null){
            ImageLoader.getInstance().displayImage(course.course_img, holder.cover, imageOptions);
            holder.courseName.setText(course.course_name);

            String nextTime = course.next_time;
            // Refunded takes precedence over every other state: the status text is shown in grey,
            // and the live badge is hidden but keeps its space.
            if("1".equals(course.is_refunded)){ //已退款
                holder.statusText.setVisibility(View.VISIBLE);
                holder.liveBadge.setVisibility(View.INVISIBLE);
                holder.statusText.setText("已退款");
                holder.statusText.setTextColor(Color.rgb(0x9B, 0x9B, 0x9B));
            }else{
                // next_time doubles as a marker. When it equals "正在直播", the text gives way to the
                // live badge; any other value is shown as is, grey when is_three is "0" and
                // highlighted otherwise.
                if("正在直播".equals(nextTime)){
                    holder.statusText.setVisibility(View.GONE);
                    holder.liveBadge.setVisibility(View.VISIBLE);
                }else{
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.liveBadge.setVisibility(View.INVISIBLE);
                    holder.statusText.setText(nextTime);
                    if("0".equals(course.is_three)){
                        holder.statusText.setTextColor(Color.rgb(0x9B, 0x9B, 0x9B));
                    }else{
                        holder.statusText.setTextColor(Color.rgb(0xFF,0xB2,0x00));
                    }
                }

            }

            String progress = course.progress;

            // An empty progress leaves nothing to colour, so the span is then skipped.
            // The prefix "学习进度 " is five characters, so only the first character of
            // progress is coloured: "30%" gives "学习进度 30%" with just the "3" highlighted.
            if(!"学完了".equals(progress)){
                String formatStr = "学习进度 " + progress;
                SpannableStringBuilder builder = new SpannableStringBuilder(formatStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0xFF,0xB2,0x00));
                if(builder.length() > 5){
                    builder.setSpan(colorSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.progressText.setText(builder);
                // The span keeps its own colour; this sets grey only for the rest of the line.
                holder.progressText.setTextColor(Color.rgb(0x9B, 0x9B, 0x9B));
            }else{
                // Only the exact value "学完了" swaps the prefixed progress for the finished label in
                // its own colour.
                holder.progressText.setText("完成学习");
                holder.progressText.setTextColor(Color.rgb(0x99,0xD4,0x5E));
            }


        }

        return convertView;
    }

    /**
     * Child views of one course row, created once per inflated view.
     */
    class MyCourseHolder{
        ImageView cover;
        TextView courseName;
        TextView progressText;
        TextView statusText;
        ImageView liveBadge;
    }
}
