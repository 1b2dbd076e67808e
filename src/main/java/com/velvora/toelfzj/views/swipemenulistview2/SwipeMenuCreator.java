/*
 * Adds the items to each menu SwipeMenuListView builds for a row.
 */
package com.velvora.toelfzj.views.swipemenulistview2;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
