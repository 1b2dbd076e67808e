/*
 * One is_buy integer, readable directly or through getIs_buy.
 */
package com.velvora.framework.model;

public class CourseIsBuyData {
    public int is_buy;

    public int getIs_buy() {
        return is_buy;
    }
}
