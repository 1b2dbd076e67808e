/*
 * BaseResponse subtype whose data field is a ClassBuyData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class ClassBuyResponse extends BaseResponse {
    public ClassBuyData data;
}
