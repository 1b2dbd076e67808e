/*
 * Cancels the level dialog it was built for when the dialog's close image is tapped.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

 class LvDialogCloseListener implements View.OnClickListener{
    final LvDialog dialog;

     LvDialogCloseListener(LvDialog lvDialog){
        dialog = lvDialog;
    }

    public void onClick(View view) {
        dialog.cancel();
    }
}
