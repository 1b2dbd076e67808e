/*
 * Closes the given dialog on click, but only while the fragment is attached and the dialog is
 * non-null and showing; otherwise the click is ignored.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class PracticeDismissDialogClickListener implements View.OnClickListener {

    final WordPracticeFragment fragment;
    final Dialog dialog;

    PracticeDismissDialogClickListener(WordPracticeFragment wordPracticeFragment, Dialog preDialog) {
        fragment = wordPracticeFragment;
        dialog = preDialog;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
