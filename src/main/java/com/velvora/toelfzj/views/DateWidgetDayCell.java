/*
 * Each cell keeps its date and flags set by setData, which the draw and touch code read. setData
 * decides whether the cell belongs to the shown month and whether an agenda entry falls on its
 * day, and clearData blanks it again. onDraw renders the number with its circle and dot, and a tap
 * on a filled cell reaches the OnItemClick listener through doItemClick.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velvora.toelfzj.Models.SixDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One day of the word agenda's calendar: its number (today, selected, weekend and past days drawn
 * apart), a dot when the agenda has entries that day, and a mark when a word group is planned.
 * A cleared cell (a day outside the month) is blank and takes no taps.
 */
public class DateWidgetDayCell extends View {

    public interface OnItemClick {
        void OnClick(DateWidgetDayCell item);
    }

    private final Calendar date = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean nightMode;
    private boolean hasData;
    private boolean isToday;
    private boolean isHoliday;
    private boolean isPastToday;
    private boolean hasWordGroup;
    private boolean hasAgenda;
    private OnItemClick itemClick;

    public DateWidgetDayCell(Context context, int width, int height, boolean nightMode) {
        super(context);
        this.nightMode = nightMode;
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public Calendar getDate() {
        return date;
    }

    public void setData(int year, int month, int day, boolean isToday, boolean isHoliday, int displayMonth,
                        boolean hasWordGroup, boolean isPastToday, List<SixDate> agendaDates) {
        // clear() drops time fields left from earlier use, so the cell's date holds only year,
        // month and day.
        date.clear();
        date.set(year, month, day);
        // Cells from the months before and after are filled too, but only those whose month equals
        // displayMonth get hasData and are drawn and tappable.
        hasData = month == displayMonth;
        this.isToday = isToday;
        this.isHoliday = isHoliday;
        this.hasWordGroup = hasWordGroup;
        this.isPastToday = isPastToday;
        hasAgenda = false;
        if (agendaDates != null) {
            // Calendar months start at 0 while "MM" prints them from 01, so a cell set with month
            // 0 and day 5 formats as yyyy-01-05 and matches an agenda date written that way; an
            // entry with a null or empty list does not count.
            String key = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
            for (SixDate agenda : agendaDates) {
                if (key.equals(agenda.getDate()) && agenda.getList() != null && !agenda.getList().isEmpty()) {
                    hasAgenda = true;
                    break;
                }
            }
        }
        invalidate();
    }

    public void clearData() {
        hasData = false;
        setSelected(false);
        invalidate();
    }

    /** Acts as a tap on this day. */
    public void doItemClick() {
        if (itemClick != null) {
            itemClick.OnClick(this);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a blank cell lets the touch go to the views beneath; returning true
        // otherwise keeps the gesture, so ACTION_UP arrives here.
        if (!hasData) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            doItemClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2.6f;
        int accent = Color.rgb(0x2A, 0x9B, 0xE8);
        // A selected day gets a filled disc; today, when not selected, gets only a 1 dp outline in
        // the same accent.
        if (isSelected() || isToday) {
            paint.setStyle(isSelected() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(accent);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // Text colour goes by priority: selected (white on the disc), then past days, then
        // holidays, then the normal colour for the theme.
        if (isSelected()) {
            paint.setColor(Color.WHITE);
        } else if (isPastToday) {
            paint.setColor(Color.rgb(170, 170, 170));
        } else if (isHoliday) {
            paint.setColor(Color.rgb(0xE8, 0x59, 0x59));
        } else {
            paint.setColor(nightMode ? Color.rgb(154, 157, 170) : Color.rgb(51, 51, 51));
        }
        paint.setFakeBoldText(hasWordGroup);
        paint.setTextSize(15 * density);
        // Adding a third of the text size to the centre lowers the baseline so the digits sit
        // about in the middle of the cell.
        canvas.drawText(String.valueOf(date.get(Calendar.DATE)), cx, cy + paint.getTextSize() / 3, paint);
        if (hasAgenda) {
            paint.setColor(accent);
            // The agenda dot, 2 dp in radius, sits 4 dp below the bottom of the day circle.
            canvas.drawCircle(cx, cy + radius + 4 * density, 2 * density, paint);
        }
    }
}
