package com.velvora.framework;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A dictionary word in the plain passage; a tap shows its translation.
 */
class WordClickSpan extends ClickableSpan {

    final CourseExerciseFragment fragment;
    final String word;

    WordClickSpan(CourseExerciseFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        fragment.showWordTranslation(word);
    }
}
