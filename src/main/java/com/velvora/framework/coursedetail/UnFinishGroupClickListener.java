/*
 * Consumes every group click by returning true, so tapping a group header never expands or
 * collapses it.
 */
package com.velvora.framework.coursedetail;

import android.view.View;
import android.widget.ExpandableListView;

class UnFinishGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final UnFinishHomeworkActivity activity;

    UnFinishGroupClickListener(UnFinishHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
