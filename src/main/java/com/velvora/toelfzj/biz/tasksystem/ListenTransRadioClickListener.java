/*
 * Forwards a row click to the row's radio button through performClick, so tapping the text or
 * background checks that option and fires its listeners.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.RadioButton;

class ListenTransRadioClickListener implements View.OnClickListener {
    final ListenTransFragment fragment;
    final RadioButton radioButton;

    ListenTransRadioClickListener(ListenTransFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View view) {
        this.radioButton.performClick();
    }
}
