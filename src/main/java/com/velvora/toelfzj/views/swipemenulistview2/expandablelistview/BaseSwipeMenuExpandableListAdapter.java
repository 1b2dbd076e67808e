/*
 * Has the subclass build plain group and child views, then wraps each swipable one in a
 * SwipeMenuLayout. A recycled layout is reused when the subclass reports reusing its content.
 * Menus come from the owning SwipeMenuExpandableListView, which sets the list field in setAdapter.
 * Menu clicks go back to that list with the group position stored as the layout's position and the
 * child position as its tag, -1 for groups.
 */
package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuLayout;

/**
 * An expandable adapter whose swipable group and child rows are put in a SwipeMenuLayout with the
 * menu that the list's creator builds for them.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter
        implements SwipeMenuLayout.OnMenuClickListener {

    /**
     * Set by SwipeMenuExpandableListView.setAdapter; while null, rows get empty menus and clicks
     * are dropped.
     */
    SwipeMenuExpandableListView list;

    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                               View convertView, ViewGroup parent);

    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                               boolean isLastChild, View convertView, ViewGroup parent);

    public abstract boolean isGroupSwipable(int groupPosition);

    public abstract boolean isChildSwipable(int groupPosition, int childPosition);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The subclass gets the inner content of a recycled layout, never the layout itself, so it
        // can reuse its own views.
        ContentViewWrapper content = getGroupViewAndReUsable(groupPosition, isExpanded, unwrap(convertView), parent);
        if (!isGroupSwipable(groupPosition)) {
            // A non-swipable row is returned bare, taken out of any old SwipeMenuLayout first,
            // because a view can have only one parent.
            return detach(content.view);
        }
        return wrap(convertView, content, groupPosition, -1, getGroupType(groupPosition));
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        ContentViewWrapper content = getChildViewAndReUsable(groupPosition, childPosition, isLastChild,
                unwrap(convertView), parent);
        if (!isChildSwipable(groupPosition, childPosition)) {
            return detach(content.view);
        }
        return wrap(convertView, content, groupPosition, childPosition, getChildType(groupPosition, childPosition));
    }

    private static View unwrap(View convertView) {
        return convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView() : convertView;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof SwipeMenuLayout) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private View wrap(View convertView, ContentViewWrapper content, int groupPosition, int childPosition, int viewType) {
        SwipeMenuLayout layout;
        // Reuse needs all three conditions: the recycled view is a layout, the subclass reused
        // content, and that content is the layout's own. The layout is then closed so an old open
        // menu does not show.
        if (convertView instanceof SwipeMenuLayout && content.reUsable
                && ((SwipeMenuLayout) convertView).getContentView() == content.view) {
            layout = (SwipeMenuLayout) convertView;
            layout.close();
        } else {
            // A negative child position marks a group row and selects the group builder; with no
            // list set, an empty menu is made.
            SwipeMenu menu = list != null ? list.createMenu(childPosition < 0, viewType)
                    : new SwipeMenu(content.view.getContext());
            layout = new SwipeMenuLayout(content.view, menu, this);
        }
        layout.setPosition(groupPosition);
        // Stored as an Integer, -1 for a group, and read back in onMenuClick.
        layout.setTag(childPosition);
        return layout;
    }

    @Override
    public void onMenuClick(SwipeMenuLayout layout, com.velvora.toelfzj.views.swipemenulistview.SwipeMenu menu, int index) {
        if (list != null) {
            list.onMenuItemClick(layout.getPosition(), (Integer) layout.getTag(), (SwipeMenu) menu, index);
        }
    }
}
