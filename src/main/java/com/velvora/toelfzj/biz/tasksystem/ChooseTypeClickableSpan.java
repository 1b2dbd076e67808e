/*
 * Makes one word of a ChooseTypeFragment text clickable. A tap passes the stored word to the
 * fragment's showWordTranslation, and drawing keeps the base span style but overrides its colour
 * and underline.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ChooseTypeClickableSpan extends ClickableSpan {
    final String word;
    final ChooseTypeFragment fragment;

    ChooseTypeClickableSpan(ChooseTypeFragment fragment, String str) {
        this.fragment = fragment;
        this.word = str;
    }

    @Override
    public void onClick(View widget) {
        this.fragment.showWordTranslation(this.word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so the colour and underline set after it replace the defaults it
        // applies.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));//设置这个区域文字的颜色
        ds.setUnderlineText(true);//设置下划线
    }
}
