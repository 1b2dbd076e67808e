/*
 * Opens the full-screen text panel only when it is hidden. It makes the panel visible, refreshes
 * its paragraph text to match the core-word toggle, plays the entry animation, and enables it.
 * Clicks while the panel is already visible do nothing.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.velvora.toelfzj.R;

class FullScreenTextClickListener implements View.OnClickListener {
    final ExamPracticeFragment fragment;

    FullScreenTextClickListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.bigViewLayout.getVisibility() == View.GONE) {
            fragment.bigViewLayout.setVisibility(View.VISIBLE);

            // When the core-word toggle is null, the panel keeps whatever text it already holds.
            if (fragment.coreWordCheckBox != null) {
                if (fragment.coreWordCheckBox.isChecked()) {
                    fragment.setParagraphText(true, fragment.bigTextView);
                } else {
                    fragment.setParagraphText(false, fragment.bigTextView);
                }
            }

            // The animation starts after the panel is made visible so that it actually shows.
            fragment.bigViewLayout.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.full_screen_text_in));
            fragment.bigViewLayout.setEnabled(true);
        }
    }
}
