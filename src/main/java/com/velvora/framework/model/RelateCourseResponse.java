/*
 * A BaseResponse whose data is a list of RelateCourse rather than a single object.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;
import java.util.List;

public class RelateCourseResponse extends BaseResponse {
    public List<RelateCourse> data;
}
