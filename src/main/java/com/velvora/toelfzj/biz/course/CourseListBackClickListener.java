/*
 * Back button of the course list: it finishes the hosting activity when there is one.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;

class CourseListBackClickListener implements View.OnClickListener {
    final CourseListFragment fragment;

    CourseListBackClickListener(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Guarded because a detached fragment returns null from getActivity.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
