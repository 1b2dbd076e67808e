/*
 * BaseResponse subtype exposing CourseTopicData both as a field and through getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CourseTopicResponse extends BaseResponse {
    public CourseTopicData data;

    public CourseTopicData getData() {
        return data;
    }
}
