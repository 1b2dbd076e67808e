/*
 * Adds swipe menus to the pull-to-refresh list. setAdapter wraps the caller's adapter in a
 * SwipeMenuAdapter that calls back into this list, as its MenuHost, to build each row's menu
 * through createMenu and to report taps through onMenuItemClick. dispatchTouchEvent gives every
 * touch to a SwipeTouchHelper first. While the helper consumes touches, the list underneath gets
 * none, and on the first consumed touch it gets a cancel instead. The static mIsFooterReady flag
 * is shared by all instances and is set on every setAdapter call.
 */
package com.velvora.toelfzj.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuAdapter;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview.SwipeTouchHelper;

/** The pull-to-refresh list (view2.XListView) whose rows open a swipe menu. */
public class XListView extends com.velvora.toelfzj.views.view2.XListView implements SwipeMenuAdapter.MenuHost {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Whether the footer has been set up by setAdapter; callers clear it before they rebuild the list. */
    public static boolean mIsFooterReady = false;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final SwipeTouchHelper touchHelper = new SwipeTouchHelper(this);

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Set even when the adapter is null. As a static it is seen by every instance of this
        // list, not only this one.
        mIsFooterReady = true;
        // A null adapter stays null so the parent can clear the list. Any other adapter is wrapped
        // anew on each call, with this list as the wrapper's host.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Removes the pull header and the load-more footer, for lists that neither refresh nor page. */
    public void deleteView() {
        removeHeaderAndFooter();
    }

    @Override
    public SwipeMenu createMenu(int viewType) {
        // Called through the adapter with a row's view type. With no creator set, the menu comes
        // back with only its view type set.
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(viewType);
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The listener's boolean result is dropped. With no listener set, a tap does nothing here.
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before onTouch because onTouch can change the swiping state. Comparing the two is
        // how the cancel below is sent only on the touch where swiping begins.
        boolean wasSwiping = touchHelper.isSwiping();
        if (touchHelper.onTouch(this, ev)) {
            if (!wasSwiping) {
                // Earlier touches may have started a press, scroll or pull in the list. A copy of
                // this event set to ACTION_CANCEL ends that, and the copy is recycled after
                // dispatch because obtain takes it from a shared pool.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // Touches the helper does not take reach the pull-to-refresh handling as usual.
        return super.dispatchTouchEvent(ev);
    }
}
