/*
 * A BaseResponse whose data is one MoreDeviceData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class MoreDeviceResponse extends BaseResponse {
    public MoreDeviceData data;
}
