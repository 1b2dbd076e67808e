/*
 * Forwards a click on a hashtag label to the adapter's action listener with the row position and
 * the tag id fixed at bind time. The tag title is read from the label's current text when the
 * click happens.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.TextView;

class TagClickListener2 implements View.OnClickListener {
  final PostListAdapter adapter;
  final int position;
  final String tagId;
  final TextView textView;

  TagClickListener2(PostListAdapter adapter, int position, String tagId, TextView textView) {
    this.adapter = adapter;
    this.position = position;
    this.tagId = tagId;
    this.textView = textView;
  }

  @Override public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onTagClick(position, tagId, textView.getText().toString());
    }
  }
}
