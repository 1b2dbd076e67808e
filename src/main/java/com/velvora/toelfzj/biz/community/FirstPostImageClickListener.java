/*
 * Reports a tap on a post's first picture to the adapter's listener as index 0, along with the
 * row's whole image list; it does nothing while no listener is set.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import java.util.ArrayList;

class FirstPostImageClickListener implements View.OnClickListener {
    final CommunityNewsAdapter adapter;
    final ArrayList images;

    FirstPostImageClickListener(CommunityNewsAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onImageClick(images, 0);
        }
    }
}
