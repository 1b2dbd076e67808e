/*
 * Click handler that cancels a dialog shown by WordFirstStudyDetailFragment and has no other
 * effect.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class DismissDetailDialogListener  implements View.OnClickListener {

    final WordFirstStudyDetailFragment fragment ;
    final Dialog dialog ;


    DismissDetailDialogListener(WordFirstStudyDetailFragment fragment,Dialog dialog){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        // Nothing happens once the fragment is detached or the dialog is already gone.
        if (fragment.getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
