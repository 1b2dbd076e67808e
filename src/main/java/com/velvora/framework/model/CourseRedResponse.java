/*
 * BaseResponse subtype whose data field holds one CourseRedData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CourseRedResponse extends BaseResponse {
    public CourseRedData data;
}
