/*
 * Passes the post dialog's share click on to PostMessageFragment.shareAfterPost, along with the
 * PostInfo captured at construction and the URL the dialog supplies.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.views.MyPostDialog;

class SharePostListener implements MyPostDialog.OnPostClick {
    final PostMessageFragment fragment;
    final PostInfo info;

    SharePostListener(PostMessageFragment fragment, PostInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void share(String url) {
        fragment.shareAfterPost(info, url);
    }
}
