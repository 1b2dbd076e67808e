/*
 * List adapter that shows a user's speaking records, one my_speak_list_item row per MySpeakData.
 * Rows are recycled through a view holder stored in each row's tag. Each row shows the record's
 * creation time, its question text and a task label.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.MySpeakData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.List;

public class MySpeakAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<MySpeakData> speakRecords;

    private Context context;

    public MySpeakAdapter(Context context, List<MySpeakData> speakRecords) {
        this.context = context;
        this.speakRecords = speakRecords;
    }

    @Override
    public int getCount() {
        return speakRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return speakRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MySpeakViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_speak_list_item, null);
            viewHolder = new MySpeakViewHolder();
            viewHolder.taskDescView = (TextView) convertView.findViewById(R.id.taskDec);
            viewHolder.taskNumView = (TextView) convertView.findViewById(R.id.taskNum);
            viewHolder.taskTimeView = (TextView) convertView.findViewById(R.id.taskTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MySpeakViewHolder) convertView.getTag();
        }

        MySpeakData speakRecord =  speakRecords.get(position);
        if ( speakRecord != null ) {
            // Concatenating with "" turns the time and question into text whatever their type.
            viewHolder.taskTimeView.setText("" + speakRecord.getCreate_time());
            viewHolder.taskDescView.setText("" + speakRecord.getQuestion());
        }

        // The label is trimmed, its first character is dropped and the rest follows "TASK". For
        // example, " T3 " trims to "T3" and shows as "TASK3". Labels shorter than two characters
        // leave the task number text untouched.
        if ( speakRecord != null && speakRecord.getLabel() != null ) {
            String label = speakRecord.getLabel().trim();
            LogUtil.logDebugWithTag("speak_label", label);
            if (!TextUtils.isEmpty(label) && label.length() >= 2) {
                String endNum = label.substring(1);
                viewHolder.taskNumView.setText("TASK" + endNum);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's three text views, so findViewById runs only when the row is first inflated.
     */
    class MySpeakViewHolder {

        TextView taskTimeView;

        TextView taskDescView;

        TextView taskNumView;

    }

}
