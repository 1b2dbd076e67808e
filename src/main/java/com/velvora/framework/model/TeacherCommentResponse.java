/*
 * A BaseResponse whose data is a list of TeacherCommentData; getData returns that same list.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;
import java.util.List;

public class TeacherCommentResponse extends BaseResponse {
    public List<TeacherCommentData> data;

    public List<TeacherCommentData> getData() {
        return data;
    }
}
