/*
 * A BaseResponse whose data field is one LessonLessonData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class LessonLessonResponse extends BaseResponse {
    public LessonLessonData data;
}
