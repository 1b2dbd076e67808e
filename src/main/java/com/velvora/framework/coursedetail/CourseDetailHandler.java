/*
 * Handler for a CourseDetailActivity that acts only on message code 124, which hides the
 * activity's status layout and reloads the course details; any other code is ignored.
 */
package com.velvora.framework.coursedetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CourseDetailHandler extends Handler {
    final CourseDetailActivity activity;

    CourseDetailHandler(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 刷新课程详情
            case 124:
                activity.statusLayout.setVisibility(View.GONE);
                activity.loadCourseDetail();
                break;
            default:
                break;
        }
    }
}
