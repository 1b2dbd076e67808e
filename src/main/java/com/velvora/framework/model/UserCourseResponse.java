/*
 * A BaseResponse whose data is one UserCourseData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UserCourseResponse extends BaseResponse {
    public UserCourseData data;
}
