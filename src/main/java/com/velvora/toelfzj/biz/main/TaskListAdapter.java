/*
 * List adapter that shows TaskBean items in the home task row layout, one row per task with type
 * icon, name, description, time text and a finish mark. The list comes from setTasks and is read
 * on each getView; setTasks does not notify the list view of the change. Rows are recycled through
 * a ViewHolder kept as the view's tag, and a TaskDoneListener, if set, is called whenever a done
 * row is bound.
 */
package com.velvora.toelfzj.biz.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.R;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setTasks is called; getCount then reports 0 rows.
     */
    private List<TaskBean> tasks;

    private TaskDoneListener taskDoneListener;

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    public TaskListAdapter(final Context context) {
        this.context = context;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Precondition: tasks is set and position lies in 0..size-1; otherwise the list access throws.
     */
    public TaskBean getTask(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_taskType);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_taskName);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_taskDesc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_needTime);
            viewHolder.finishIcon = (ImageView)convertView.findViewById(R.id.iv_finish_icon);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous task's content until the fields below
            // overwrite it.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaskBean task = tasks.get(position);
        // A null entry returns the row unchanged, so a recycled row keeps showing the previous
        // task.
        if (task == null) {
            return convertView;
        }
        viewHolder.nameView.setText(task.task_name);
        viewHolder.descView.setText(task.task_desc);
        String type = task.task_type;
        // The icon resource is looked up from the task type name.
        viewHolder.typeIcon.setImageResource(EnumTaskType.getResIdByName(type));
        String status = task.status;
        // With a null status the finish icon and time text keep whatever the recycled row last
        // showed.
        if (status != null) {
            if (status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                viewHolder.finishIcon.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText("");
                // Runs on every bind of a done row, not once per task: scrolling a done row back
                // into view calls it again.
                if(taskDoneListener != null){
                   taskDoneListener.onTaskDone();
                }
            } else if (status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) {
                viewHolder.finishIcon.setVisibility(View.GONE);
                // An in-progress row hides the finish mark and shows the continue label instead of
                // a time.
                viewHolder.timeView.setText("继续");
            } else if (status.equals(EnumTaskStatus.STATUS_TODO.getStatus())) {
                viewHolder.finishIcon.setVisibility(View.GONE);
                // A to-do row shows the estimated minutes: need_time_in_min 15 shows 15min.
                viewHolder.timeView.setText(task.need_time_in_min + "min");
            } else {
                // An unknown status clears both the finish icon and the time text.
                viewHolder.finishIcon.setVisibility(View.GONE);
                viewHolder.timeView.setText("");
            }
        }

        return convertView;
    }

    public void setTaskDoneListener(TaskDoneListener listener) {
        this.taskDoneListener = listener;
    }
    /**
     * Callback fired each time a done task's row is bound.
     */
    public interface TaskDoneListener{
        void onTaskDone();
    }

    /**
     * Caches the five child views of a row so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {

        ImageView typeIcon;

        TextView nameView;

        TextView descView;

        TextView timeView;

        ImageView finishIcon;

    }
}
