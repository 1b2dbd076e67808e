/*
 * Cancels the given CustomDialog on click, but only while the fragment still has an activity and
 * the dialog exists and is showing; otherwise the click does nothing.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

import com.velvora.toelfzj.views.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
    final ReviewDetailFragment fragment;
    final CustomDialog dialog;

    DialogDismissListener(ReviewDetailFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null
                && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
