/*
 * Routes a view click to the fragment's showGiveUpDialog and adds no logic of its own.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class ListenPracticeMainClickListener implements View.OnClickListener {
    final ListenPracticeMainFragment fragment;

    ListenPracticeMainClickListener(ListenPracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showGiveUpDialog();
    }
}
