/*
 * Handles taps on the "more" list. It opens the tapped item's jump target through a broadcast,
 * then reports the tap for that item's id, with the reply going to the activity's adCallback.
 */
package com.velvora.framework.courseConsult;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.framework.course.CourseApi;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.MoreSelectItemData;

class MoreSelectItemClickListener implements AdapterView.OnItemClickListener{

    final MoreSelectCourseActivity activity;

    MoreSelectItemClickListener(MoreSelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Requires the list to be loaded and the position to fall inside it; otherwise the tap is
        // ignored.
        if (activity.items != null && activity.items.size() > i) {
            MoreSelectItemData item_data = activity.items.get(i).getItem_data();
            FrameworkHelper.sendJumpBroadcast(activity.context, item_data.getJump_url(), item_data.getJump_page(), item_data.getJump_params());
            CourseApi.postAdClick(activity.context, activity.items.get(i).getId(), activity.adCallback);
        }
    }
}
