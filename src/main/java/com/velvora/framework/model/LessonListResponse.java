/*
 * A BaseResponse carrying LessonListData; the lesson rows sit at data.course.lesson.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class LessonListResponse extends BaseResponse {
    public LessonListData data;
}
