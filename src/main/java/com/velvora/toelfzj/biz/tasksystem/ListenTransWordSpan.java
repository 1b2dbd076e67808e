/*
 * Clickable span for a word in the listening transcript: a tap asks the fragment to show the
 * word's translation, and the span is drawn orange (255,178,0) and underlined on top of the
 * default link style.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ListenTransWordSpan extends ClickableSpan {
    final ListenTransFragment fragment;
    final String word;

    ListenTransWordSpan(ListenTransFragment fragment, String str) {
        this.fragment = fragment;
        this.word = str;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showTranslation(this.word);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(Color.rgb(255, 178, 0));
        paint.setUnderlineText(true);
    }
}
