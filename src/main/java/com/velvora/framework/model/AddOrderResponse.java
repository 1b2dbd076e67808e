/*
 * BaseResponse subtype whose data field holds one AddOrderData record.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class AddOrderResponse extends BaseResponse {
    public AddOrderData data;
}
