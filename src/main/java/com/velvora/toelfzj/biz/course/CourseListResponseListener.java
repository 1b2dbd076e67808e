package com.velvora.toelfzj.biz.course;

/**
 * A course list answer, read as the schedule is.
 */
class CourseListResponseListener extends CourseScheduleResponseListener {

    CourseListResponseListener(CourseListFragment fragment) {
        super(fragment);
    }
}
