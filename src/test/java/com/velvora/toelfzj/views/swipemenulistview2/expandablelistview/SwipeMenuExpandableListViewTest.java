/*
 * Checks the expandable list, where each kind of row decides whether it has a swipe menu. Words
 * marks groups as swipable and children as not, and the creator gives groups one "remove" item and
 * children none. setUp sets the creator and listener before the adapter, expands group 0 and runs
 * the looper. The rows on screen are then word 0, its child, and word 1. The click listener
 * records group, child and index in one string, so a single assertion checks all three.
 */
package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuExpandableListViewTest {

    private SwipeMenuExpandableListView list;
    private String clicked;

    /** Two words, each with one child row of meanings; only the word rows can be swiped. */
    private static class Words extends BaseSwipeMenuExpandableListAdapter {
        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("word " + groupPosition);
            view.setHeight(60);
            // Each group row is a new TextView 60 px high, wrapped with false as the wrapper's
            // flag, the same as child rows.
            return new ContentViewWrapper(view, false);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("meanings " + groupPosition);
            return new ContentViewWrapper(view, false);
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // Groups are swipable and children are not, so only group rows are expected to be
            // wrapped in SwipeMenuLayout.
            return true;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Groups, children and their ids are just their positions.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are reported as not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SwipeMenuExpandableListView(activity, null);
        // The creator and listener are set before setAdapter.
        list.setMenuCreator(new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {
                SwipeMenuItem remove = new SwipeMenuItem(activity);
                remove.setWidth(100);
                remove.setTitle("remove");
                menu.addMenuItem(remove);
            }

            @Override
            public void createChild(SwipeMenu menu) {
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                // A click on word 1's first item gives the string "1/-1/0".
                clicked = groupPosition + "/" + childPosition + "/" + index;
                return false;
            }
        });
        list.setAdapter(new Words());
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        // Expanding group 0 places its child row between the two word rows.
        list.expandGroup(0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wordRowsCarryTheMenuAndItsItemNamesTheWord() {
        // rows: word 0, its meanings, word 1
        assertTrue(list.getChildAt(0) instanceof SwipeMenuLayout);
        assertFalse(list.getChildAt(1) instanceof SwipeMenuLayout);
        // The third row on screen is word 1.
        SwipeMenuLayout secondWord = (SwipeMenuLayout) list.getChildAt(2);
        ((ViewGroup) secondWord.getChildAt(1)).getChildAt(0).performClick();
        // A click on a group row's item reports -1 as childPosition.
        assertEquals("1/-1/0", clicked);
    }
}
