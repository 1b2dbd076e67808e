/*
 * Plain field holder for an added order: its id, status, pay price and need_pay integer.
 */
package com.velvora.framework.model;

public class AddOrderData {
    public String order_status;
    public int need_pay;
    public String order_id;
    public String order_pay_price;
}
