/*
 * Confirm-button handler for a dialog opened from the listen-error fragment: when the fragment is
 * still attached and the dialog is still showing, it cancels the dialog and then asks the
 * ActivityStack singleton to finishNonMainActivities.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.view.View;

import com.velvora.toelfzj.utils.ActivityStack;

 class DialogConfirmClickListener implements View.OnClickListener{
    final Dialog dialog;
    final ListenErrorMainFragment fragment;

     DialogConfirmClickListener(ListenErrorMainFragment errorFragment, Dialog confirmDialog){

        fragment = errorFragment;
        dialog = confirmDialog;
    }

    public void onClick(View view){

        if ((fragment.getActivity() != null) && (dialog != null) && (dialog.isShowing())){

            dialog.cancel();
            ActivityStack.getInstance().finishNonMainActivities();
        }
    }
}
