/*
 * A BaseResponse that adds one LessonDetailData as its data field.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class LessonDetailResponse extends BaseResponse {
    public LessonDetailData data;
}
