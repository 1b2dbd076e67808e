/*
 * Click handler that cancels a WordFilterFragment dialog and clears the fragment's exitShown flag.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class DismissFilterDialogListener  implements View.OnClickListener {
    final WordFilterFragment fragment ;
    final Dialog dialog ;
    DismissFilterDialogListener(WordFilterFragment fragment,Dialog dialog){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();

                // Clearing exitShown lets ProgressHandler advance timerProgress again on its next
                // tick.
                fragment.exitShown = false;
            }
        }
    }
}
