/*
 * Start button handler for the filter intro dialog. It logs the start event, closes the dialog and
 * starts the fragment's timer.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.views.PreDialog;

class StartFilterListener  implements View.OnClickListener {
    final WordFilterFragment fragment ;
    final PreDialog dialog ;

    StartFilterListener(WordFilterFragment fragment,PreDialog dialog ){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        // The event is logged before the attached check, so it fires even when the timer does not
        // start.
        EventTracker.onEvent(fragment.getActivity(), "task_coreWord_start");
        //开始
        if (fragment.getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();

                fragment.startTimer();
            }
        }
    }
}
