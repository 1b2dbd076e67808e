/*
 * Smaller coupon record with only id, value and time strings.
 */
package com.velvora.framework.model;

public class CouponBean {
    public String coupon_id;
    public String coupon_value;
    public String time;
}
