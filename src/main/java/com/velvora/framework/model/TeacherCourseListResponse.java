/*
 * A BaseResponse whose data is a list of TeacherCourseData; getData returns that same list.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;
import java.util.List;

public class TeacherCourseListResponse extends BaseResponse {
    public List<TeacherCourseData> data;

    public List<TeacherCourseData> getData() {
        return data;
    }
}
