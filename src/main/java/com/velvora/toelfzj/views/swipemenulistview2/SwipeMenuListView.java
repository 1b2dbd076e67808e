/*
 * A ListView that wraps any adapter it is given in a SwipeMenuAdapter and serves as that adapter's
 * host, building menus through its SwipeMenuCreator and passing clicks to its listener. Every
 * touch goes through a SwipeTouchHelper before the list handles it.
 */
package com.velvora.toelfzj.views.swipemenulistview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuAdapter;
import com.velvora.toelfzj.views.swipemenulistview.SwipeTouchHelper;

/** A ListView whose rows open a menu when swiped to the left. */
public class SwipeMenuListView extends ListView implements SwipeMenuAdapter.MenuHost {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final SwipeTouchHelper touchHelper = new SwipeTouchHelper(this);

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper, not the given adapter; null clears the adapter without
        // wrapping.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public SwipeMenu createMenu(int viewType) {
        // A new menu on each call; the view type is set before the creator runs, so the creator
        // can vary items by type.
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(viewType);
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    @Override
    public void onMenuItemClick(int position, com.velvora.toelfzj.views.swipemenulistview.SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            // The cast holds because createMenu builds only this package's SwipeMenu; the
            // listener's boolean result is ignored.
            menuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasSwiping = touchHelper.isSwiping();
        if (touchHelper.onTouch(this, ev)) {
            // When a swipe starts, the list receives one copy of the event as ACTION_CANCEL so it
            // drops any press or scroll in progress; later swipe events bypass it.
            if (!wasSwiping) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
