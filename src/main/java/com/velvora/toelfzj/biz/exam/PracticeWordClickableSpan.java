/*
 * Clickable span over one word of the practice text. Tapping it asks the fragment to show that
 * word's translation, and it is drawn underlined in a fixed RGB colour.
 */
package com.velvora.toelfzj.biz.exam;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PracticeWordClickableSpan extends ClickableSpan {
    final ExamPracticeFragment fragment;
    final String text;

    PracticeWordClickableSpan(ExamPracticeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        fragment.showWordTranslation(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call comes first so the default link styling is applied, and then the colour
        // and underline override it.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
