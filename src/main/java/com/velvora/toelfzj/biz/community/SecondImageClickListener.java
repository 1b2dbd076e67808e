package com.velvora.toelfzj.biz.community;

import android.view.View;

import java.util.ArrayList;

/**
 * Forwards a click on a post's second thumbnail to the adapter's action listener. It passes the
 * post's whole image list with index 1 and is ignored when no listener is set.
 */
class SecondImageClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final ArrayList images;

  SecondImageClickListener(PostListAdapter adapter, ArrayList images) {
    this.adapter = adapter;
    this.images = images;
  }

  @Override public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onImageClick(images, 1);
    }
  }
}
