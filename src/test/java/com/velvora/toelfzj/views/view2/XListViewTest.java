/*
 * Checks pull-to-refresh at the top and load-more at the bottom of an XListView holding 40 rows in
 * a 400 px frame. The listener counts onRefresh and onLoadMore calls into fields of the test.
 * Tests pull with raw touch events or fling the list, then check that each callback fires once
 * until stopRefresh or stopLoadMore is called. They also check it does not fire when disabled or
 * when the pull is short.
 */
package com.velvora.toelfzj.views.view2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        layout();
    }

    /**
     * Runs pending main-looper work so that a layout requested by earlier calls happens before
     * positions are read.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Events go straight to onTouchEvent, skipping dispatch and any parent interception.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.onTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Sends down at y=10, moves to 10+d/2 and 10+d, and up at 10+d. So pull(400) moves through 210
     * and ends at 410.
     */
    private void pull(float distance) {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + distance / 2);
        touch(MotionEvent.ACTION_MOVE, 10 + distance);
        touch(MotionEvent.ACTION_UP, 10 + distance);
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceUntilStopped() {
        pull(400);
        assertEquals(1, refreshes);
        // A second pull while the refresh is still running must not call onRefresh again, but a
        // pull after stopRefresh must.
        pull(400);
        assertEquals(1, refreshes);
        list.stopRefresh();
        pull(400);
        assertEquals(2, refreshes);
    }

    /** Where the first row starts: just below the pull header and the divider after it. */
    private int firstRowTop() {
        // With one header and the first visible position at 0, the first data row is child 1.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getTop();
    }

    /** The pull header takes no room while the list is shown, and again once a refresh has ended. */
    @Test
    public void headerIsCollapsedWhenShownAndAfterARefresh() {
        // A top equal to the divider height means the header above takes zero height.
        assertEquals(list.getDividerHeight(), firstRowTop());
        pull(400);
        layout();
        assertEquals(1, refreshes);
        list.stopRefresh();
        layout();
        assertEquals(list.getDividerHeight(), firstRowTop());
    }

    @Test
    public void shortPullOrDisabledPullDoesNotRefresh() {
        // A 40 px pull is too short to refresh. After setPullRefreshEnable(false), even a 400 px
        // pull must not refresh.
        pull(40);
        list.setPullRefreshEnable(false);
        pull(400);
        assertEquals(0, refreshes);
    }

    private void showRow(int row) {
        // the last data row is at getCount() - 2: the footer comes after it
        list.setSelection(row);
        layout();
    }

    /** The user flings the list down to its footer. */
    private void flingToTheEnd() {
        // Flings at 20000 px/s, then advances the looper by 3 s so the scroll can reach the end.
        list.fling(20000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilStopped() {
        assertEquals(0, loads);
        flingToTheEnd();
        assertEquals(1, loads);
        // Jumps back to the top so the next fling again travels to the footer.
        showRow(0);
        flingToTheEnd();
        assertEquals(1, loads);
        list.stopLoadMore();
        showRow(0);
        flingToTheEnd();
        assertEquals(2, loads);
    }

    /** An end shown without the user's scroll (rows that fit the screen) loads only when the footer is tapped. */
    @Test
    public void endShownWithoutAScrollLoadsOnlyWhenTheFooterIsTapped() {
        // Selecting the last data row shows the end without a fling.
        showRow(list.getCount() - 2);
        assertEquals(0, loads);
        // Reads the footer field directly and clicks it.
        list.footer.performClick();
        assertEquals(1, loads);
    }

    @Test
    public void noLoadMoreWhenItIsDisabled() {
        list.setPullLoadEnable(false);
        flingToTheEnd();
        assertEquals(0, loads);
    }
}
