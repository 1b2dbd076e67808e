package com.velvora.toelfzj.views.scrollable;

/** Told the new and old scroll of a ScrollableLayout, and its largest scroll. */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
