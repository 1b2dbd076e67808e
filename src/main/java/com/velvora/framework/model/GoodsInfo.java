/*
 * Carries four string fields about a goods item, with no behavior or validation.
 */
package com.velvora.framework.model;

public class GoodsInfo {
    public String goods_id;
    public String goods_name;
    public String goods_current_price;
    public String expiry_day;
}
