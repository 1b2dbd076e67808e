package com.velvora.toelfzj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

/** The timezone sent with word records is the whole hours of the device's offset. */
public class DateUtilsTest {

    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void timeZoneOffsetIsWholeHoursWithTheSign() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(8, DateUtils.timeZoneOffset());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        assertEquals(-3, DateUtils.timeZoneOffset());
    }
}
