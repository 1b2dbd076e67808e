/*
 * Fills menus for group rows and for child rows separately.
 */
package com.velvora.toelfzj.views.swipemenulistview2.expandablelistview;

public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
