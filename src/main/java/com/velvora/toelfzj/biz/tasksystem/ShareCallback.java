/*
 * Share listener that passes the chosen share type, together with the PostInfo captured at
 * construction, to sharePost on the fragment's postResultDialog.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.Models.PostInfo;

class ShareCallback implements ShareDialog.ShareListener {
    final HomeUpgradeFullFragment fragment;
    final PostInfo info;

    ShareCallback(HomeUpgradeFullFragment fragment, PostInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void share(String shareType) {
        fragment.postResultDialog.sharePost(info, shareType);
    }
}
