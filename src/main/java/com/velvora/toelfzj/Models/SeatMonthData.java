/*
 * Keeps twelve banner slots, one per month code, and a static lookup that picks one slot from a
 * date string. The lookup takes the text after the fifth character and matches it against the
 * codes 01 to 12. It returns the matching field, and any other input gives null.
 */
package com.velvora.toelfzj.Models;

import android.text.TextUtils;

public class SeatMonthData {
    public SeatMonthBanner seat_month_banner_1;
    public SeatMonthBanner seat_month_banner_2;
    public SeatMonthBanner seat_month_banner_3;
    public SeatMonthBanner seat_month_banner_4;
    public SeatMonthBanner seat_month_banner_5;
    public SeatMonthBanner seat_month_banner_6;
    public SeatMonthBanner seat_month_banner_7;
    public SeatMonthBanner seat_month_banner_8;
    public SeatMonthBanner seat_month_banner_9;
    public SeatMonthBanner seat_month_banner_10;
    public SeatMonthBanner seat_month_banner_11;
    public SeatMonthBanner seat_month_banner_12;

    /**
     * Returns null when date is null, empty or five characters or shorter, or when its tail from
     * index 5 is not exactly one of the twelve two-digit codes.
     */
    public static SeatMonthBanner getCurrentMonth(String date, SeatMonthData data) {
        SeatMonthBanner bannerData = null;
        String month = "";
        // TextUtils.isEmpty covers both null and empty, and the length check keeps substring(5)
        // from throwing on short input. Both early exits happen before data is touched.
        if (!TextUtils.isEmpty(date) && date.length() > 5) {
            // Takes everything from index 5 on, not just two characters. A tail of exactly 03
            // selects seat_month_banner_3, while a longer tail such as 03x matches nothing and
            // returns null.
            month = date.substring(5);
        } else {
            return bannerData;
        }
        // Only zero-padded codes match; a tail of 3 falls through every branch.
        if ("01".equals(month)) {
            bannerData = data.seat_month_banner_1;
        } else if ("02".equals(month)) {
            bannerData = data.seat_month_banner_2;
        } else if ("03".equals(month)) {
            bannerData = data.seat_month_banner_3;
        } else if ("04".equals(month)) {
            bannerData = data.seat_month_banner_4;
        } else if ("05".equals(month)) {
            bannerData = data.seat_month_banner_5;
        } else if ("06".equals(month)) {
            bannerData = data.seat_month_banner_6;
        } else if ("07".equals(month)) {
            bannerData = data.seat_month_banner_7;
        } else if ("08".equals(month)) {
            bannerData = data.seat_month_banner_8;
        } else if ("09".equals(month)) {
            bannerData = data.seat_month_banner_9;
        } else if ("10".equals(month)) {
            bannerData = data.seat_month_banner_10;
        } else if ("11".equals(month)) {
            bannerData = data.seat_month_banner_11;
        } else if ("12".equals(month)) {
            bannerData = data.seat_month_banner_12;
        }

        return bannerData;
    }
}
