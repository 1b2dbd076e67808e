/*
 * Extends BaseBean with one public SeatMonthData payload named data.
 */
package com.velvora.toelfzj.Models;

public class SeatMonthResponse extends BaseBean {
    public SeatMonthData data;
}
