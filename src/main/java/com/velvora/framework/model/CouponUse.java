/*
 * BaseResponse subtype whose data is a single Coupon record.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CouponUse extends BaseResponse {
    public Coupon data;
}
