/*
 * Recolours the core-word check box of a ChooseTypeFragment when it is toggled. Checking it turns
 * the label white and calls the fragment's showOriginal with true on bigTextView. Unchecking
 * restores the 9b9b9b grey and calls showOriginal with false on the same view.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.toelfzj.R;

class ChooseTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;

    ChooseTypeCheckListener(ChooseTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The colour and the showOriginal flag always change together, so the label colour shows
        // which mode bigTextView was last drawn in.
        if (isChecked) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.showOriginal(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.showOriginal(false, fragment.bigTextView);
        }
    }
}
