/*
 * Back button of the course detail screen: it closes the hosting activity.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;

class CourseDetailBackClickListener implements View.OnClickListener {
    final CourseDetailFragment fragment;

    CourseDetailBackClickListener(CourseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to finish, so the click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
