package com.velvora.framework.theMaster;

import android.widget.ImageView;

/**
 * A course logo that cannot be loaded is hidden; a loaded one is shown.
 */
class TeacherCourseImageListener extends MasterCourseImageListener {

    TeacherCourseImageListener(TeacherDetailActivity host, ImageView image) {
        super(host, image);
    }
}
