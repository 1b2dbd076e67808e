/*
 * Checks that the lyric view tells a tap from a vertical drag. A tap reaches the play-click
 * listener, and an upward drag moves the current row forward and reports the chosen row to the
 * seek listener. Both listeners write into fields of the test, and setUp measures and lays the
 * view out at 480x600 so that the touch points fall inside it.
 */
package com.velvora.toelfzj.views.lrcview_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {

    private LrcView view;
    private List<LrcRow> rows;
    /**
     * Stays null until the seek listener fires, so a null after a tap shows that no seek was
     * reported.
     */
    private LrcRow seeked;
    private int taps;

    @Before
    public void setUp() {
        view = new LrcView(RuntimeEnvironment.getApplication(), null);
        rows = new ArrayList<LrcRow>();
        for (int i = 0; i < 10; i++) {
            LrcRow row = new LrcRow();
            // Rows are 5000 ms apart, so row i starts at i*5000 and row 3 starts at 15000.
            row.setTime(i * 5000L);
            row.setContent("line " + i);
            rows.add(row);
        }
        view.setLrc(rows);
        view.setListener(new ILrcView.LrcViewListener() {
            @Override
            public void onLrcSeeked(int newPosition, LrcRow row) {
                seeked = row;
            }
        });
        view.setOnLrcClickListener(new LrcView.OnLrcClickListener() {
            @Override
            public void onPlayClick() {
                taps++;
            }
        });
        // An Android view that has not been measured and laid out has zero size, so it would place
        // no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 600);
    }

    /**
     * Sends down, move and up at x=100, 10 ms apart. When fromY equals toY the finger never moves,
     * so the sequence is a tap.
     */
    private void touch(float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void draggingUpPicksALaterRowAndTellsTheListenerATapDoesNot() {
        touch(400, 400);
        assertEquals(1, taps);
        assertNull(seeked);

        // The finger ends 200 px above where it started. The row the listener received must be the
        // view's current row, and that row must be past row 0.
        touch(400, 200);
        assertEquals(1, taps);
        assertSame(rows.get(view.getCurrentRow()), seeked);
        assertEquals(true, view.getCurrentRow() > 0);
    }
}
