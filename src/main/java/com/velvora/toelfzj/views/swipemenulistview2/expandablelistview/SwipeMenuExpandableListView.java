/*
 * An ExpandableListView that links itself to a BaseSwipeMenuExpandableListAdapter when given one.
 * It builds that adapter's row menus through its creator and passes their clicks to its listener.
 * Every touch first goes through a SwipeTouchHelper, which can take over a horizontal drag on a
 * row.
 */
package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velvora.toelfzj.views.swipemenulistview.SwipeTouchHelper;

/** An ExpandableListView whose group and child rows open a menu when swiped to the left. */
public class SwipeMenuExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListenerForExpandable {
        /** childPosition is -1 for a group row. */
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable menuItemClickListener;
    private final SwipeTouchHelper touchHelper = new SwipeTouchHelper(this);

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Any other adapter is set as given, without menus or click wiring.
        if (adapter instanceof BaseSwipeMenuExpandableListAdapter) {
            ((BaseSwipeMenuExpandableListAdapter) adapter).list = this;
        }
        super.setAdapter(adapter);
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * group selects createGroup or createChild; the view type is set before the creator runs, so
     * the creator can read it.
     */
    SwipeMenu createMenu(boolean group, int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(viewType);
        if (menuCreator != null) {
            if (group) {
                menuCreator.createGroup(menu);
            } else {
                menuCreator.createChild(menu);
            }
        }
        return menu;
    }

    void onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            // childPosition is -1 for a group row; the listener's boolean result is ignored.
            menuItemClickListener.onMenuItemClick(groupPosition, childPosition, menu, index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasSwiping = touchHelper.isSwiping();
        // A true result means the event belongs to a swipe and the list must not act on it.
        if (touchHelper.onTouch(this, ev)) {
            // On the first event of a swipe, the list receives a copy as ACTION_CANCEL, ending any
            // press, click or scroll it had started; later swipe events bypass it.
            if (!wasSwiping) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                // The copy from obtain is recycled once it has been dispatched.
                cancel.recycle();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
