/*
 * Click handler for a reply row in CommentAdapter. It passes the reply's comment id, nickname and
 * author id, the row position and the parent comment id to the adapter's listener. When the
 * signed-in user is not the reply's author, it also reports where the input box should sit.
 * Nothing happens when the adapter has no listener.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;
import android.widget.LinearLayout;

import com.velvora.toelfzj.Models.CommentBean;
import com.velvora.toelfzj.Models.ReplyBean;
import com.velvora.toelfzj.Models.UserInfo;

class ReplyClickListener3 implements View.OnClickListener {
    final CommentAdapter owner;
    final ReplyBean reply;
    final CommentBean comment;
    final int position;

    ReplyClickListener3(CommentAdapter comment_adapter, ReplyBean replyBean, int position, CommentBean commentBean) {
        this.owner = comment_adapter;
        this.reply = replyBean;
        this.position = position;
        this.comment = commentBean;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onReplySent(this.reply.getComment_id(), this.position, this.reply.getNick_name(), this.reply.getU_id(), this.comment.getComment_id());
            UserInfo userInfo = UserInfo.getInstance(this.owner.context);
            // userId is turned into a string to compare with the reply's u_id; when it matches,
            // the positioning step is skipped.
            if (userInfo != null && !(userInfo.userId + "").equals(this.reply.getU_id())) {
                // 设置回复输入框位置
                int btnHeight = v.getMeasuredHeight();
                System.out.println("按钮的高度：" + btnHeight);

                int top1 = v.getTop();
                // The button's top is relative to its parent, so adding the parent's top gives the
                // offset within the item; the cast requires that parent to be a LinearLayout.
                LinearLayout linearlayout = (LinearLayout) v.getParent();
                int top2 = linearlayout.getTop();

                System.out.println("按钮距离item起始位置：" + (top1 + top2));
                // 设置位置函数
                // Offset is the button's bottom edge within the item, e.g. top 30 + layout top 200
                // + height 40 = 270.
                this.owner.listener.onItemSelected(top1 + top2 + btnHeight, this.position);
            }
        }
    }
}
