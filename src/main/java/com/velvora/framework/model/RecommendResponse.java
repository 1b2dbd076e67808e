/*
 * A BaseResponse whose data is one RecommendData object.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class RecommendResponse extends BaseResponse {
    public RecommendData data;
}
