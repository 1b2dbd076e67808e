/*
 * Checks a list whose rows carry a swipe-out menu built by a SwipeMenuCreator, here one red
 * "delete" item 120 px wide per row. setUp attaches four string rows, the creator, and a listener
 * that records the row position and item index. It then puts the list in a 400 px tall frame and
 * runs the looper so the rows are laid out. drag replays a horizontal gesture through
 * dispatchTouchEvent, and the tests check which rows end up open and what an item click reports.
 */
package com.velvora.toelfzj.views.swipemenulistview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private SwipeMenuListView list;
    /**
     * Both values stay -1 until the listener runs, so a click that never arrives is visible.
     */
    private int clickedPosition = -1;
    private int clickedIndex = -1;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SwipeMenuListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d"}));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setBackground(new ColorDrawable(Color.RED));
                delete.setWidth(120);
                delete.setTitle("delete");
                menu.addMenuItem(delete);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clickedPosition = position;
                clickedIndex = index;
                // The test expects the row to be closed after this listener returns false.
                return false;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    private void drag(float y, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Sends four events 10 ms apart: down at fromX, a move halfway, a move to toX, and up at
        // toX. For fromX 470 and toX 10 the moves land at 240 and 10.
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent ev = MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Runs any work the gesture posted before the test checks the row state.
        ShadowLooper.idleMainLooper();
    }

    private SwipeMenuLayout row(int position) {
        // getChildAt counts visible rows only, so the adapter position is shifted by the first
        // visible position.
        return (SwipeMenuLayout) list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void swipingARowLeftOpensItsMenuAndTheItemReportsTheRow() {
        SwipeMenuLayout third = row(2);
        float y = third.getTop() + third.getHeight() / 2f;
        // Swipes left from 10 px inside the right edge to x=10, across nearly the whole width.
        drag(y, list.getWidth() - 10, 10);
        assertTrue(third.isOpen());
        // Only the swiped row may open; its neighbour stays closed.
        assertFalse(row(1).isOpen());

        // The test takes child 1 of the row layout as the menu, and that menu's child 0 as the
        // delete item.
        ViewGroup menu = (ViewGroup) third.getChildAt(1);
        menu.getChildAt(0).performClick();
        assertEquals(2, clickedPosition);
        assertEquals(0, clickedIndex);
        assertFalse(third.isOpen());
    }

    @Test
    public void aShortSwipeClosesTheMenuAgain() {
        SwipeMenuLayout second = row(1);
        // A 40 px swipe is shorter than the 120 px menu, and the row is expected to settle closed.
        drag(second.getTop() + second.getHeight() / 2f, list.getWidth() - 10, list.getWidth() - 50);
        assertFalse(second.isOpen());
    }
}
