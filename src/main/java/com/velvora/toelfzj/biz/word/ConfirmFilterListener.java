/*
 * Confirm button handler for a WordFilterFragment dialog. It closes the dialog and submits the
 * filter results.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class ConfirmFilterListener  implements View.OnClickListener {
    final WordFilterFragment fragment ;
    final Dialog dialog ;

    ConfirmFilterListener(WordFilterFragment fragment,Dialog dialog ){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        // 确认
        if (fragment.getActivity() != null) {
            // Results are submitted only while the dialog is still showing, so a second tap after
            // it has closed does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();

                fragment.submitResults();
            }
        }
    }
}
