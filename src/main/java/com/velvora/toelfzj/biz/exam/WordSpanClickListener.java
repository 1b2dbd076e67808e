package com.velvora.toelfzj.biz.exam;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** Marks a core word in the full-screen passage; the word itself is looked up by a long press. */
class WordSpanClickListener extends ClickableSpan {
    final Fragment fragment;

    WordSpanClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
