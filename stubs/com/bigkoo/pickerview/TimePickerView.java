// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date picker (year, month, day on the platform DatePicker) within a range; submit tells the listener the picked date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show(final View v) {
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.startDate != null) {
            picker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            picker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        builder.dialog(picker, new Runnable() {
            @Override
            public void run() {
                // The time of day is always midnight here, since only year, month and day are
                // read. The library also fills hours, minutes and seconds when setType turns them
                // on.
                Calendar picked = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                builder.date = picked;
                builder.listener.onTimeSelect(picked.getTime(), v);
            }
        }).show();
    }

    public static class Builder extends PickerStyle<Builder> {
        final OnTimeSelectListener listener;
        Calendar date;
        Calendar startDate;
        Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are picked: the stand-in picks the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        /** The wheel shows the platform's own labels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
