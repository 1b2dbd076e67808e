/*
 * Adapts a list of UnFinishHomework entries to an ExpandableListView. Each entry is a group
 * showing its course name, and the items of its lesson list are the children, each showing a
 * lesson name and a highlighted progress value. The list given to setHomeworks is only referenced,
 * a null list gives no groups, and views are recycled through holders kept in the view tag.
 */
package com.velvora.framework.coursedetail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.framework.R;
import com.velvora.framework.model.UnFinishHomework;
import com.velvora.framework.model.UnFinishLesson;

import java.util.List;

/**
 * Description 未完成课后作业列表
 */
public class UnFinishHomeworkAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<UnFinishHomework> homeworks;

    public UnFinishHomeworkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference; call notifyDataSetChanged after the list changes.
     */
    public void setHomeworks(List<UnFinishHomework> homeworks) {
        this.homeworks = homeworks;
    }

    @Override
    public int getGroupCount() {
        return homeworks == null ? 0 : homeworks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a null group or a null lesson list, counts as zero children, so
        // such a group expands to nothing.
        try {
            return homeworks.get(groupPosition).lesson.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return homeworks.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they do not stay tied to an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unfinish_homework_group, null);
            holder = new GroupViewHolder();
            holder.courseNameView = (TextView) convertView.findViewById(R.id.tv_course_name);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled group view showing its previous course name.
        UnFinishHomework homework = homeworks.get(groupPosition);
        if (homework != null) {
            holder.courseNameView.setText(homework.course_name);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        LessonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unfinish_homework_child, null);
            holder = new LessonViewHolder();
            holder.lessonNameView = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            holder.progressView = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.dividerView = convertView.findViewById(R.id.v_divider);

            convertView.setTag(holder);
        } else {
            holder = (LessonViewHolder) convertView.getTag();
        }

        // The list asks only for children counted by getChildrenCount, so the group and its lesson
        // list are not null here.
        UnFinishLesson lesson = homeworks.get(groupPosition).lesson.get(childPosition);
        if (lesson != null) {
            holder.lessonNameView.setText(lesson.lesson_name);
            // The prefix is six characters, so the span from index 6 colours only the progress
            // value; for example, "2/5" gives a 9-character string with "2/5" highlighted, and a
            // null progress shows "null" highlighted.
            String progress = "作业进度: " + lesson.lesson_progress;
            SpannableStringBuilder sb = new SpannableStringBuilder(progress);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(255, 178, 0));
            // The prefix alone is exactly 6 characters, so this check skips the span only when the
            // value is empty.
            if (progress.length() > 6) {
                sb.setSpan(span, 6, progress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.progressView.setText(sb);

            // 设置分割线，判断课时内是否只有一个课后作业
            if (homeworks.get(groupPosition).lesson.size() > 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the child click listener set by the activity to receive
        // taps.
        return true;
    }

    class GroupViewHolder {
        TextView courseNameView;
    }

    class LessonViewHolder {
        TextView lessonNameView;
        TextView progressView;
        View dividerView;
    }
}
