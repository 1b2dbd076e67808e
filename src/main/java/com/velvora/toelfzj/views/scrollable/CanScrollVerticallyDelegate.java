package com.velvora.toelfzj.views.scrollable;

/** Tells a ScrollableLayout whether its scrolling content can scroll further (-1 up, 1 down). */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
