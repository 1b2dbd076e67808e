package com.velvora.framework.view.recycleview.listener;

/**
 * Told the position (in the banner's list) of a tapped banner page.
 */
public interface OnAdItemClickListener {
    void onAdItemClick(int position);
}
