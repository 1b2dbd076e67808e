/*
 * Handles a click on a comment's reply control. It passes the row position and the comment's
 * nickname, user id and comment id to the comment adapter's listener. When the current user is
 * known and is not the comment's author, it also reports the control's bottom offset within the
 * item, which is its top plus its measured height. For example, a 40px-high button at top 100
 * reports 140.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.Models.CommentBean;
import com.velvora.toelfzj.Models.UserInfo;

class ReplyClickListener2 implements View.OnClickListener {
  final CommentAdapter adapter;
  final int position;
  final CommentBean comment;

  ReplyClickListener2(CommentAdapter adapter, int position, CommentBean comment) {
    this.adapter = adapter;
    this.position = position;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onReplyTo(position, comment.getNick_name(), comment.getU_id(), comment.getComment_id());

      UserInfo userInfo = UserInfo.getInstance(adapter.context);
      // The numeric userId is turned into a string to compare with the comment's string user id,
      // so clicks on one's own comment skip onItemSelected.
      if (userInfo != null && !("" + userInfo.userId).equals(comment.getU_id())) {
        int buttonHeight = v.getMeasuredHeight();
        System.out.println("按钮的高度：" + buttonHeight);
        int topDistance = v.getTop();
        System.out.println("按钮距离item起始位置：" + topDistance);

        adapter.listener.onItemSelected(buttonHeight + topDistance, position);
      }
    }
  }
}
