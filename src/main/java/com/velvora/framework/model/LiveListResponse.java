/*
 * Wraps the base response fields with the live list payload under data.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class LiveListResponse extends BaseResponse{

    public LiveListData data;
}
