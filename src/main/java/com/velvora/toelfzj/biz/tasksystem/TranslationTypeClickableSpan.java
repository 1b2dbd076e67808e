/*
 * Makes one word of a translation text clickable. A tap passes the stored word to showWordMeaning,
 * and drawing uses the base span style with a fixed RGB colour and an underline.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TranslationTypeClickableSpan extends ClickableSpan {
    final String word;
    final TranslationTypeFragment fragment;

    TranslationTypeClickableSpan(TranslationTypeFragment translationTypeFragment, String str) {
        this.fragment = translationTypeFragment;
        this.word = str;
    }

    @Override
    public void onClick(View widget) {
        this.fragment.showWordMeaning(this.word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Colour and underline are set after super so they override the defaults it applies.
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
