/*
 * Handles the result of a comment request, whose kind is read from the fragment's pendingAction: 1
 * after posting and 2 after deleting; any other value leaves the screen unchanged. A post hides
 * the keyboard, reloads chats from page 1 and clears the input. A delete removes the row at
 * selectedPosition. Both adjust itemCount and the posts-count header. Errors show a toast and the
 * no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;

class CommentRequestCallback implements StringResponseCallback {
    final CommunityChatFragment fragment;

    CommentRequestCallback(CommunityChatFragment communityChatFragment) {
        this.fragment = communityChatFragment;
    }

    public void onRequestSuccess(String result) {
        if (this.fragment.pendingAction == 1) {
            if (this.fragment.inputMethodManager != null && this.fragment.inputMethodManager.isActive()) {
                this.fragment.inputMethodManager.hideSoftInputFromWindow(this.fragment.inputEdit.getWindowToken(), 0);
            }
            // Resetting currentPage before loadChats makes the reload fetch the first page.
            this.fragment.currentPage = 1;
            this.fragment.loadChats();
            this.fragment.inputEdit.setHint("我要发言！");
            // Clearing the text fires ChatInputWatcher, which disables the send button and, with
            // the keyboard down, collapses the input.
            this.fragment.inputEdit.setText("");
            this.fragment.itemCount++;
            this.fragment.headerPostsCountPart2.setText(this.fragment.itemCount + "");
        } else if (this.fragment.pendingAction == 2) {
            // selectedPosition must be a valid index into chatList; removing from that list and
            // notifying the adapter updates the rows.
            this.fragment.chatList.remove(this.fragment.selectedPosition);
            this.fragment.chatAdapter.notifyDataSetChanged();
            this.fragment.itemCount--;
            this.fragment.headerPostsCountPart2.setText(this.fragment.itemCount + "");
        }
    }

    public void onRequestPreExecute() {
        // The progress dialog is shared with the other request callbacks, so it is shown only
        // while attached and not already visible.
        if (!(this.fragment.getActivity() == null || this.fragment.progressDialog == null || this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.show();
        }
    }

    public void onRequestFinish() {
        if (!(this.fragment.getActivity() == null || this.fragment.progressDialog == null || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.cancel();
        }
    }

    public void onRequestCancel() {
    }

    public void onRequestError(ResponseResult error) {
        if (!(this.fragment.getActivity() == null || this.fragment.progressDialog == null || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.cancel();
        }
        if (this.fragment.getActivity() != null) {
            ToastUtils.showError(this.fragment.getActivity(), error);
            this.fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
}
