/*
 * Reports a tap on a post's second picture to the adapter's listener as index 1, along with the
 * row's whole image list; it does nothing while no listener is set.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import java.util.ArrayList;

class SecondPostImageClickListener implements View.OnClickListener {
    final CommunityNewsAdapter adapter;
    final ArrayList images;

    SecondPostImageClickListener(CommunityNewsAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onImageClick(images, 1);
        }
    }
}
