/*
 * A BaseResponse whose data is one ZanData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class ZanResponse extends BaseResponse {
    public ZanData data;
}
