/*
 * Opens LessonDetailActivity for the tapped child row of the unfinished homework list. The
 * lesson_id comes from homeworkList at the group position, then its lesson list at the child
 * position.
 */
package com.velvora.framework.coursedetail;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class UnFinishChildClickListener implements ExpandableListView.OnChildClickListener {

    final UnFinishHomeworkActivity activity;

    UnFinishChildClickListener(UnFinishHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Any exception, such as a null list or an index out of range, is swallowed, so the tap
        // simply does nothing.
        try {
            Intent intent = new Intent(activity, LessonDetailActivity.class);
            intent.putExtra(
                    "lesson_id",
                    activity.homeworkList.get(groupPosition).lesson
                            .get(childPosition).lesson_id);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        // Returning false reports the click as not handled.
        return false;
    }
}
