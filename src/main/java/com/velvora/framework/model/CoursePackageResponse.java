/*
 * BaseResponse subtype exposing CoursePackageData both as a field and through getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CoursePackageResponse extends BaseResponse {
    public CoursePackageData data;

    public CoursePackageData getData() {
        return data;
    }
}
