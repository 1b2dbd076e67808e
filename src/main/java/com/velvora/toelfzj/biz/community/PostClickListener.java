/*
 * Forwards a click on a post's content area to the adapter's action listener as a post click for
 * the row position, if a listener is set.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class PostClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final int position;

  PostClickListener(PostListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onPostClick(position);
    }
  }
}
