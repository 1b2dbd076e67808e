/*
 * Drives the rating dialog's closing sequence on the main thread. Message 333 switches layouts and
 * starts the loading animation, then message 222, sent 1100 ms later, dismisses the dialog and
 * posts CourseCommentedEvent.
 */
package com.velvora.framework.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.framework.event.CourseCommentedEvent;

import de.greenrobot.event.EventBus;

 class RatingHandler
    extends Handler
{

    final CourseRatingDialog dialog;

    RatingHandler(CourseRatingDialog courseratingdialog)
    {
        super();
        dialog = courseratingdialog;
    }

    
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 222: 
            dialog.dismiss();
            EventBus.getDefault().post(new CourseCommentedEvent());
            break;

        // The loading view's drawable must be an AnimationDrawable, or the cast throws.
        case 333: 
            dialog.formLayout.setVisibility(View.VISIBLE);
            dialog.thanksLayout.setVisibility(View.GONE);
            ((AnimationDrawable)dialog.loadingView.getDrawable()).start();
            dialog.handler.sendEmptyMessageDelayed(222, 1100L);
            break;
        }
    }
}
