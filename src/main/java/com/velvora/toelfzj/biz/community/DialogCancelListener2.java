/*
 * Click handler that cancels the given dialog when the fragment is still attached and the dialog
 * is showing; otherwise the click does nothing.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
    final Dialog dialog;
    final CommunityChatFragment fragment;
    
    DialogCancelListener2(CommunityChatFragment communityChatFragment, Dialog dialog) {
        this.fragment = communityChatFragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
    
}
