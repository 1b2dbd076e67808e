/*
 * Not a BaseResponse: has its own status_code string and a Coupon list.
 */
package com.velvora.framework.model;

import java.util.List;

public class CouponUser {
    public String status_code;
    public List<Coupon> data;
}
