/*
 * Click handler for a dialog button shown by MySpeakListFragment. Unless the button's label reads
 * "返回", it starts a new activity for the speak practice layout. It then always finishes the host
 * activity, if still attached, and dismisses the fragment's dialog.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class DialogDismissListener implements View.OnClickListener {
    final MySpeakListFragment fragment;
    final Button button;

    DialogDismissListener(MySpeakListFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }


    @Override
    public void onClick(View view) {
        // The branch depends on the button's displayed text, so changing that string resource
        // changes which path runs.
        if (!"返回".equals(button.getText().toString())) {

            Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_grespeak_practice);
            fragment.startActivity(intent);

        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
        fragment.dialog.dismiss();
    }
}
