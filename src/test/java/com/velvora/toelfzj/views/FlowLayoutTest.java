/*
 * Checks that FlowLayout wraps equal-sized children into lines across a fixed width and, once a
 * line limit is set, gives size and place only to children on the allowed lines. One helper
 * builds, measures and lays out the layout, and each test then reads the measured height and the
 * child bounds.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /** Ten 100 x 40 labels in a 320 px wide layout: three fit on a line. */
    private FlowLayout layoutWithLabels(int displayLines) {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        // A value of 0 or less skips the call and leaves the layout's default, under which the
        // first test sees all four lines.
        if (displayLines > 0) {
            flow.setDisplayLines(displayLines);
        }
        for (int i = 0; i < 10; i++) {
            View label = new View(RuntimeEnvironment.getApplication());
            label.setMinimumWidth(100);
            label.setMinimumHeight(40);
            flow.addView(label, new ViewGroup.MarginLayoutParams(100, 40));
        }
        // The width is fixed at 320 and the height is unbounded, so the measured height is the
        // total height of the lines laid out.
        flow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 320, flow.getMeasuredHeight());
        return flow;
    }

    @Test
    public void labelsWrapOntoNewLines() {
        FlowLayout flow = layoutWithLabels(0);
        assertEquals(160, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(3).getLeft());
        assertEquals(40, flow.getChildAt(3).getTop());
        assertEquals(200, flow.getChildAt(8).getLeft());
        assertEquals(80, flow.getChildAt(8).getTop());
    }

    @Test
    public void labelsPastTheDisplayLinesAreNotShown() {
        FlowLayout flow = layoutWithLabels(2);
        assertEquals(80, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(5).getTop());
        // With two lines only children 0 to 5 fit, so children 6 to 9 are given no size and the
        // height stops at 2 x 40 = 80.
        assertEquals(0, flow.getChildAt(6).getWidth());
        assertEquals(0, flow.getChildAt(9).getHeight());
    }
}
