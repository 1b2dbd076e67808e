/*
 * Handles a tap on a row in the fragment's filter popup: it records an analytics event, sorts the
 * list or requests TPOs for a task, then marks the tapped row and closes the popup.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;

class TpoChildClickListener implements ExpandableListView.OnChildClickListener {
    final GreSpeakTpoListFragment fragment;

    TpoChildClickListener(GreSpeakTpoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Group 1 sorts the TPO list, group 0 filters it by task
    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id) {
        if(groupPosition == 1) {
            // Child 0 sorts ascending; any other child in this group sorts descending.
            if(childPosition == 0)
            {
                EventTracker.onEvent(fragment.context, "speak_tpo_orderBtn");
                fragment.sortTpoList(true);
            } else
            {
                EventTracker.onEvent(fragment.context, "speak_tpo_deorderBtn");
                fragment.sortTpoList(false);
            }
        } else
        if(groupPosition == 0)
        {
            EventTracker.onEvent(fragment.context, "speak_tpo_taskBtn");
            // Tasks are numbered from 1, so child 0 becomes task 1 and child 2 becomes task 3; the
            // same number is stored and requested.
            fragment.selectedTask = childPosition + 1;
            fragment.requestTposForTask(childPosition + 1);
        }
        // The mark is updated for any group, including positions other than 0 and 1.
        fragment.filterAdapter.setSelected(groupPosition, childPosition);
        fragment.filterPopup.dismiss();
        // Returning true tells the list the click was consumed.
        return true;
    }
}
