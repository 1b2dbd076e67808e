/*
 * A package offer's goods details: id, name, description, image, colour, expiry, size, current and
 * original price, plus the CoursePackageBean list of its courses. Each field has a getter that
 * returns it unchanged.
 */
package com.velvora.framework.model;

import java.util.List;

public class CoursePackageData {
    public String expiry_day;
    /**
     * Both prices are strings, so comparing the current price with the original needs parsing
     * first.
     */
    public String goods_current_price;
    public String goods_id;
    public String goods_name;
    /**
     * getCourses_info returns this same list, so changes made through it alter this object.
     */
    public List<CoursePackageBean> courses_info;
    public String package_size;
    public String goods_original_price;
    public String goods_color;
    public String goods_description;
    public String goods_img;

    public String getExpiry_day() {
        return expiry_day;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<CoursePackageBean> getCourses_info() {
        return courses_info;
    }

    public String getPackage_size() {
        return package_size;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public String getGoods_img() {
        return goods_img;
    }
}
