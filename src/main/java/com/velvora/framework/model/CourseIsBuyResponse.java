/*
 * BaseResponse subtype exposing a CourseIsBuyData both as a field and through getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CourseIsBuyResponse extends BaseResponse {
    public CourseIsBuyData data;

    public CourseIsBuyData getData() {
        return data;
    }
}
