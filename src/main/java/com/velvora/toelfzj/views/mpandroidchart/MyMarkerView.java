/*
 * Inflates a marker layout into itself and gives itself its natural size, so it can be painted
 * straight onto a chart's canvas without being added to a view hierarchy. refreshContent puts an
 * entry's value, rounded to a whole number, into the content text and then measures and lays out
 * again to fit the new text width. draw then paints the marker at the given point shifted by the
 * offsets.
 */
package com.velvora.toelfzj.views.mpandroidchart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;

/** The box a LineChart shows over a touched value: its layout, with the value in R.id.tvContent. */
public class MyMarkerView extends RelativeLayout {

    private final TextView content;
    private float xOffset;
    private float yOffset;

    public MyMarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        content = (TextView) findViewById(R.id.tvContent);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Unspecified specs let the layout take its natural size, and the layout call at 0,0 gives
        // it the bounds it needs before draw can paint anything.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the box is drawn relative to the value's point. */
    public void setOffsets(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void refreshContent(Entry e) {
        content.setText(String.valueOf(Math.round(e.getVal())));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.save();
        // The offsets are added to the point, so negative values move the box left and up; an
        // xOffset of minus half the measured width centres it over the point.
        canvas.translate(x + xOffset, y + yOffset);
        draw(canvas);
        canvas.restore();
    }
}
