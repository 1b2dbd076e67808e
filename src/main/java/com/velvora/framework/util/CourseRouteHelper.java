/*
 * Maps a course tip name to the screen it opens. isCourseTip accepts exactly five names, and
 * createIntent picks an activity class by name and stores value under that screen's id key.
 * Targets are set as class-name strings, so renaming or moving an activity is not caught at
 * compile time.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.content.Intent;

/**
 * Course push tips: which screen a course tip opens, with the value as its id.
 */
public class CourseRouteHelper {

    /**
     * Matching is exact and case-sensitive: "course_package" returns true, "Course_Package"
     * returns false, and null returns false.
     */
    public static boolean isCourseTip(String tip) {
        return "course_catalog".equals(tip) || "course_introduction".equals(tip)
                || "thematic_courses".equals(tip) || "course_type".equals(tip)
                || "course_package".equals(tip);
    }

    public static Intent createIntent(Context context, String action, String tip, String value) {
        Intent intent = new Intent();
        // equals is called on the constant, so a null tip cannot throw here.
        if ("thematic_courses".equals(tip)) {
            intent.setClassName(context, "com.velvora.framework.courseConsult.TeacherCourseTopicActivity");
            intent.putExtra("topic_id", value);
        } else if ("course_type".equals(tip)) {
            intent.setClassName(context, "com.velvora.framework.easyLab.EasyLabListActivity");
            intent.putExtra("course_type_id", value);
        } else if ("course_package".equals(tip)) {
            intent.setClassName(context, "com.velvora.framework.courseConsult.CoursePackageActivity");
            intent.putExtra("goods_id", value);
        } else {
            // Every tip not matched above, including course_catalog, course_introduction, any
            // unknown tip and null, opens the course detail screen with value as course_id.
            intent.setClassName(context, "com.velvora.framework.coursedetail.CourseDetailActivity");
            intent.putExtra("course_id", value);
        }
        return intent;
    }
}
