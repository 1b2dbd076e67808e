/*
 * A tap on back calls release on the held listening-practice fragment; this listener does nothing
 * else, so what back means lives in release.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class FanTingBackClickListener implements View.OnClickListener {
    final FanTingPracticeMainFragment fragment;

    FanTingBackClickListener(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    public void onClick(View v) {
        // release is called only while the fragment is attached.
        if (this.fragment.getActivity() != null) {
            this.fragment.release();
        }
    }
}
