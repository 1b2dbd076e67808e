/*
 * Forwards a click on a post's vote count to the adapter's action listener as a vote click for the
 * row position, if a listener is set.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class ZanClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final int position;

  ZanClickListener(PostListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onZanClick(position);
    }
  }
}
