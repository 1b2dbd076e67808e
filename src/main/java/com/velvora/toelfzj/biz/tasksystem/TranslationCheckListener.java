/*
 * Toggles the original text of a translation task. Checking the box turns its text white and calls
 * showOriginalText with true on bigTextView. Unchecking sets the color_9b9b9b resource and calls
 * it with false.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.toelfzj.R;

class TranslationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TranslationTypeFragment fragment;

    TranslationCheckListener(TranslationTypeFragment translationTypeFragment) {
        this.fragment=translationTypeFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.white));
            this.fragment.showOriginalText(true, this.fragment.bigTextView);
            // The early return keeps the unchecked branch below from also running.
            return;
        }
        this.fragment.coreWordCheckBox.setTextColor(this.fragment.getResources().getColor(R.color.color_9b9b9b));
        this.fragment.showOriginalText(false, this.fragment.bigTextView);
    }
}
