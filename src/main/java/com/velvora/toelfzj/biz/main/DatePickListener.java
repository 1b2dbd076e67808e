/*
 * Passes the date chosen in a time picker to the fragment, which loads seat data for that date;
 * the view argument is ignored.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

/**
 * 描述 : date pick control listener
 */
class DatePickListener implements TimePickerView.OnTimeSelectListener {

    final StudyMainFragment fragment;

    DatePickListener(StudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        fragment.loadSeatsForDate(date);
    }
}
