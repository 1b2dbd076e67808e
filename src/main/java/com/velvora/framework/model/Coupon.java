/*
 * Coupon fields, all strings: id, value, need, condition and time.
 */
package com.velvora.framework.model;

public class Coupon {
    public String coupon_id;
    public String coupon_value;
    public String coupon_need;
    public String coupon_condition;
    public String coupon_time;
}
