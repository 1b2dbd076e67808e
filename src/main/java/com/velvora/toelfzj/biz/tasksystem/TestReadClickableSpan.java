/*
 * A tappable stretch of the reading passage that asks the fragment to show the meaning of its
 * stored text. It is drawn in RGB 255, 178, 0 with an underline.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TestReadClickableSpan extends ClickableSpan {

    final TestReadChooseFragment fragment;
    final String text;

    TestReadClickableSpan(TestReadChooseFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {

        fragment.showWordMeaning(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, and the colour and underline set below
        // then replace it.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));//设置文字颜色
        ds.setUnderlineText(true);      //设置下划线
    }

}
