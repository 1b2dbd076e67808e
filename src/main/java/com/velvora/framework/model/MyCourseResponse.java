/*
 * A BaseResponse whose data is one MyCourseData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class MyCourseResponse extends BaseResponse {
    public MyCourseData data;
}
