/*
 * BaseResponse subtype whose data field is a CourseIntroData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CourseIntroResponse extends BaseResponse {
    public CourseIntroData data;
}
