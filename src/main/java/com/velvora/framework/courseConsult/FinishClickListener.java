/*
 * Click handler that closes its MoreSelectCourseActivity by calling finish, whichever view was
 * clicked.
 */
package com.velvora.framework.courseConsult;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

    final MoreSelectCourseActivity activity;

    FinishClickListener(MoreSelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
