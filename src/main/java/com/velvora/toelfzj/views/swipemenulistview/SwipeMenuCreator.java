/*
 * Adds the items to a SwipeMenu it is given.
 */
package com.velvora.toelfzj.views.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
