/*
 * A BaseResponse whose data is one UnFinishData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UnFinishResponse extends BaseResponse {
    public UnFinishData data;
}
