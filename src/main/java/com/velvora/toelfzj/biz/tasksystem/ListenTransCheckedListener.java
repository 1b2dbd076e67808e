/*
 * Toggles the core-word display with a checkbox. When it is checked, the box text turns white and
 * the fragment's showText is called with true on the big text view; when unchecked, the text turns
 * color_9b9b9b and showText gets false.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.toelfzj.R;

class ListenTransCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ListenTransFragment fragment;

    ListenTransCheckedListener(ListenTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean showCoreWord) {
        if (showCoreWord) {
            this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.white));
            this.fragment.showText(true, this.fragment.bigTextView);
            return;
        }
        this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.color_9b9b9b));
        this.fragment.showText(false, this.fragment.bigTextView);
    }
}
