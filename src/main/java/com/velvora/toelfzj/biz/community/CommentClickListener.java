/*
 * Forwards a click on a post's comment count to the adapter's action listener with the row
 * position, and does nothing when no listener is set.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
  final PostListAdapter adapter;
  final int position;

  CommentClickListener(PostListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onCommentClick(position);
    }
  }
}
