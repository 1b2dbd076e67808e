/*
 * On click, cancels the dialog and starts the activity that BaseActivity.createIntent builds for
 * the offline-manage layout.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class OpenOfflineManageClickListener implements View.OnClickListener {

    final WordPracticeFragment fragment;
    final Dialog dialog;

    OpenOfflineManageClickListener(WordPracticeFragment wPracticeFragment, Dialog preDialog) {
        fragment = wPracticeFragment;
        dialog = preDialog;
    }

    @Override
    public void onClick(View view) {
        // If the fragment is detached or the dialog is null or already hidden, the click does
        // nothing and no screen is opened.
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
            Intent intent;
            intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_offline_manage);
            fragment.startActivity(intent);
        }
    }
}
