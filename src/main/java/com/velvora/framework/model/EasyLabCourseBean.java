/*
 * Course entry with the same eleven string fields as CourseTopicBean: id, image, name, teacher,
 * crowd, timing, lesson total, outnumber, price and type. Each is returned unchanged by its
 * getter.
 */
package com.velvora.framework.model;

public class EasyLabCourseBean {
    public String course_id;
    public String course_img;
    public String course_name;
    public String teacher_nickname;
    public String crowd;
    public String live_course_time;
    public String total_lesson;
    /**
     * outnumber, total_lesson and price are all strings, so any numeric use needs the caller to
     * parse them first.
     */
    public String outnumber;
    public String price;
    public String course_type;
    public String live_lesson_time;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_img() {
        return course_img;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public String getCrowd() {
        return crowd;
    }

    public String getLive_course_time() {
        return live_course_time;
    }

    public String getTotal_lesson() {
        return total_lesson;
    }

    public String getOutnumber() {
        return outnumber;
    }

    public String getPrice() {
        return price;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getLive_lesson_time() {
        return live_lesson_time;
    }
}
