/*
 * Makes a click anywhere on an option row act as a click on its checkbox, toggling it and firing
 * its check-change listener through performClick.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;

class ListenTransCheckBoxClickListener implements View.OnClickListener {
    final ListenTransFragment fragment;
    final CheckBox checkBox;

    ListenTransCheckBoxClickListener(ListenTransFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.checkBox.performClick();
    }
}
