/*
 * Dismiss listener bound to a StudyListFragment. Its onDismiss is empty, so dismissing the dialog
 * changes nothing in the fragment.
 */
package com.velvora.toelfzj.biz.main;

import android.content.DialogInterface;

/**
 * 对话框消失监听
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final StudyListFragment fragment;

    DialogDismissListener(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
