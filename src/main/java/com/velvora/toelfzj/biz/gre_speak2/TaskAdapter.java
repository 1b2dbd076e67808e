/*
 * Binds a list of speaking TASK groups to rows. Each row shows a title, a name, a follow count and
 * a progress line over a background image. View holders are kept in the row's tag and reused on
 * recycling. Background loads go through ImageLoader with a TaskImageLoadListener for each row.
 * That listener compares the view's position tag, so a load that finishes for a recycled view does
 * not overwrite the row now shown.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreSpeakTaskBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * 口语TASK数据适配器
 * **/
public class TaskAdapter extends BaseAdapter {

    private Context context;
    private List<GreSpeakTaskBean> tasks;

    public TaskAdapter(Context context) {
        this.context = context;
        // The field is always null at this point, so an empty list is always made. setTasks later
        // replaces it with the fragment's list.
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        // The options are static, so each new adapter overwrites the stub images shared by every
        // instance. Even rows use item_nol and odd rows use item_nol2.
        evenOptions = BitmapUtils2.getStubOptions(R.drawable.item_nol);
        oddOptions = BitmapUtils2.getStubOptions(R.drawable.item_nol2);
    }

    public void setTasks(List<GreSpeakTaskBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return null == tasks ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position boxed as an object, not the task bean, so callers read
        // taskList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static DisplayImageOptions evenOptions;
    private static DisplayImageOptions oddOptions;

    /**
     * Holds the holder of the row bound most recently.
     */
    TaskViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row inflates the layout and caches its views in the tag. A recycled row reads them
        // back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_speaktask_listview_item, null);

            holder = new TaskViewHolder();
            holder.backgroundView = (MoveImageView) convertView.findViewById(R.id.iv_bg);
            holder.progressView = (TextView) convertView.findViewById(R.id.tv_practiceProgress);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.tpo_name_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.tpo_title_view);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        GreSpeakTaskBean item = tasks.get(position);
        if (null != item) {
            // The title is the literal "TASK " followed by the task value.
            holder.titleView.setText("TASK " + item.getTask());
            holder.nameView.setText(item.getClass_name());
            holder.numberView.setText(
                    String.format(
                            context.getResources().getString(R.string.taskUse),
                            item.getFollow_num() + ""));
            // The progress line uses practice_num and total_num through the grespeak_tpo_finish
            // format. It is blanked only when practice_num is exactly the string "0".
            if (!"0".equals(item.getPractice_num())) {
                holder.progressView.setText(String.format(
                        context.getResources().getString(R.string.grespeak_tpo_finish),
                        item.getPractice_num(),
                        item.getTotal_num()));
            } else {//练习数为0时不显示进度
                holder.progressView.setText("");
            }
            holder.backgroundView.setVisibleRegionHeight(ScreenUtils.getScreenHeight(context));
            // The tag is set again on every bind. For example, a view first bound at position 2
            // and reused for position 14 carries "14", so a late load for 2 is ignored.
            holder.backgroundView.setTag("" + position);

            // With an empty URL no load starts, and the view is cleared of an earlier row's image.
            if (!TextUtils.isEmpty(item.getAndroid_img())) {
                // Position parity picks the stub. For example, position 4 uses evenOptions and
                // position 5 uses oddOptions.
                ImageLoader.getInstance().displayImage(item.getAndroid_img()
                        , holder.backgroundView
                        , position % 2 == 0 ? evenOptions : oddOptions
                        , new TaskImageLoadListener(this, position));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.backgroundView);
                holder.backgroundView.setImageDrawable(null);
            }
        }

        return convertView;
    }

    class TaskViewHolder {
        MoveImageView backgroundView;
        TextView progressView;
        TextView numberView;
        TextView nameView;
        TextView titleView;
    }
}
