/*
 * When started, runs the base start behaviour and then asks the owning lesson list fragment,
 * through the stored callback, to show its unlock dialog.
 */
package com.velvora.framework.coursedetail;

import com.velvora.baselib.util.LifecycleCallbacks;

class LiveEnterDialogListener extends LifecycleCallbacks{

    final LessonListCallback callback;

    LiveEnterDialogListener(LessonListCallback callback){
        this.callback=callback;
    }

    @Override
    public void onStart() {
     super.onStart();
        callback.fragment.showUnlockDialog();
    }
}
