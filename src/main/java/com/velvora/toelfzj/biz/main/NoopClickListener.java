/*
 * Click listener that does nothing; it keeps its fragment but never reads it.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final StudyListFragment fragment;

    NoopClickListener(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
