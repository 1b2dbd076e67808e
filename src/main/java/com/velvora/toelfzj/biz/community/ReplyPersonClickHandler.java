/*
 * Forwards a tap on a person's name inside a reply's spannable text to the comment adapter's
 * user-click listener, passing the u_id of the reply's comment user.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.Models.ReplyBean;
import com.velvora.toelfzj.views.SpannableTextView;

class ReplyPersonClickHandler implements SpannableTextView.OnPersonClickListener {
	final CommentAdapter adapter;
	final ReplyBean reply;

	ReplyPersonClickHandler(CommentAdapter commentAdapter,
			ReplyBean bean) {
		this.adapter = commentAdapter;
		this.reply = bean;
	}

	@Override
	public void onPersonClick() {
		// The listener is read when the tap happens, so a listener set after binding still
		// receives it; without a listener, the tap does nothing.
		if (adapter.listener != null) {
			adapter.listener.onUserClick(reply.getComment_user().getU_id());
		}
	}

}
