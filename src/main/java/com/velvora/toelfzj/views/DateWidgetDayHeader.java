/*
 * Draws one weekday label centred in a fixed-size cell; setData picks the weekday and onDraw maps
 * it to its name through DayStyle.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/** One weekday name above the word agenda's calendar. */
public class DateWidgetDayHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays -1 until setData runs, and onDraw draws nothing while weekDay is not positive, since
     * Calendar weekdays run from 1 (SUNDAY) to 7.
     */
    private int weekDay = -1;

    public DateWidgetDayHeader(Context context, int width, int height, boolean nightMode) {
        super(context);
        // The width is used in pixels as given, while the height is taken in dp and scaled by the
        // screen density.
        setLayoutParams(new LinearLayout.LayoutParams(width, (int) (height * getResources().getDisplayMetrics().density)));
        paint.setColor(nightMode ? Color.rgb(154, 157, 170) : Color.rgb(102, 102, 102));
        paint.setTextSize(13 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** weekDay: a Calendar weekday, as DayStyle.getWeekDay gives it. */
    public void setData(int weekDay) {
        this.weekDay = weekDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weekDay > 0) {
            canvas.drawText(DayStyle.getWeekDayName(weekDay), getWidth() / 2f,
                    getHeight() / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
