/*
 * Click handler that cancels the given dialog and then finishes the host activity. Both steps are
 * skipped together when the fragment is detached or the dialog isn't showing, so such a click
 * never closes the screen.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Dialog;
import android.view.View;

class DialogFinishListener implements View.OnClickListener {
    final Dialog dialog;
    final CommunityChatFragment fragment;
    
    DialogFinishListener(CommunityChatFragment communityChatFragment, Dialog dialog) {
        this.fragment = communityChatFragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
            fragment.getActivity().finish();
        }
    }
    
}
