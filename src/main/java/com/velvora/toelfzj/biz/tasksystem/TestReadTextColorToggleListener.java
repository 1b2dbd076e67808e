/*
 * Toggles the passage display. Checked makes the core-word text white and calls showOriginal(true)
 * on the large text view; unchecked sets colour 9b9b9b and calls showOriginal(false).
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.toelfzj.R;

class TestReadTextColorToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TestReadChooseFragment fragment;

    TestReadTextColorToggleListener(TestReadChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            // getResources throws if the fragment is not attached, so this toggle must only fire
            // while it is attached.
            fragment.coreWordBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.showOriginal(true, fragment.bigTextView);
        } else {
            fragment.coreWordBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.showOriginal(false, fragment.bigTextView);
        }
    }
}
