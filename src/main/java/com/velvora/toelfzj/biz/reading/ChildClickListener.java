package com.velvora.toelfzj.biz.reading;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ClassifyBean;

class ChildClickListener implements
        ExpandableListView.OnChildClickListener {

    final ReadingPracticeFragment fragment;

    ChildClickListener(final ReadingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Group 0 holds the category filters, which use the child's ClassifyBean id as the filter
        // and mark that child selected. In group 1, child 0 calls loadPassages(true) and any other
        // child calls loadPassages(false). Other groups do nothing.
        if (groupPosition == 0) {
            EventTracker.onEvent(fragment.context, "readPractice_filterItemClick");
    
            fragment.filterPopup.dismiss();
    
            ClassifyBean category = (ClassifyBean) fragment.filterList.getExpandableListAdapter()
                                                                      .getChild(groupPosition,
                                                                              childPosition);
            String filterCondition = category.id;
    
            fragment.filterPassages(filterCondition);

            fragment.filterAdapter.setSelected(groupPosition, childPosition);
        } else if (groupPosition == 1) {
            fragment.filterPopup.dismiss();

            if (childPosition == 0) {
                fragment.loadPassages(true);
            } else {
                fragment.loadPassages(false);
            }
        }

        // Returning false leaves the click unconsumed.
        return false;
    }

}
