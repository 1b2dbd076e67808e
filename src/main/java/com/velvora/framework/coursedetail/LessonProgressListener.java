/*
 * Continues the unlock flow. On success it requests the selected lesson's detail with the
 * fragment's unlockCallback; on failure it only cancels a loading dialog that is showing.
 */
package com.velvora.framework.coursedetail;

import com.velvora.framework.course.CourseApi;
import com.velvora.framework.util.OnResultListener;

class LessonProgressListener implements OnResultListener{

    final LessonListFragment fragment;

    LessonProgressListener(LessonListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            CourseApi.getLessonDetail(fragment.getActivity(), fragment.selectedLessonId, fragment.unlockCallback);
        }else if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }
}
