/*
 * A BaseResponse whose data is one TeacherDetailBean, also returned by getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class TeacherDetailResponse extends BaseResponse {
    public TeacherDetailBean data;

    public TeacherDetailBean getData() {
        return data;
    }
}
