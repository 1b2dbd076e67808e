/*
 * Wraps another ListAdapter so each row it hands out is a SwipeMenuLayout holding the wrapped
 * adapter's row view and a menu the host builds for that row's view type. All other adapter calls
 * pass straight through, so counts, ids and view types are unchanged. A menu button click returns
 * through onMenuClick and reaches the host with the row's current position.
 */
package com.velvora.toelfzj.views.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/** Wraps a list's adapter so that every row sits in a SwipeMenuLayout with the menu of its view type. */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuClickListener {

    public interface MenuHost {
        /** Builds the menu for rows of this view type. */
        SwipeMenu createMenu(int viewType);

        /**
         * position is the row's list position; index is the clicked item's place in the menu's
         * item list.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final ListAdapter adapter;
    private final MenuHost host;

    public SwipeMenuAdapter(ListAdapter adapter, MenuHost host) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled SwipeMenuLayout is reused, and its inner content view is what the
        // wrapped adapter receives as convertView.
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        View old = layout != null ? layout.getContentView() : null;
        View content = adapter.getView(position, old, parent);
        // If the wrapped adapter made a new view instead of reusing the old one, a new layout and
        // a fresh menu are built around it. Otherwise the recycled layout is closed, so a menu
        // left open on another row does not show here.
        if (layout == null || content != old) {
            layout = new SwipeMenuLayout(content, host.createMenu(adapter.getItemViewType(position)), this);
        } else {
            layout.close();
        }
        // Set on every bind because a recycled layout may have shown another position; onMenuClick
        // reads it back.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        host.onMenuItemClick(layout.getPosition(), menu, index);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
