/*
 * Clickable span that WordListAdapter places over a matched word: a tap calls back into the
 * adapter to look up and show the word's meaning, and the span is drawn orange (255,178,0) and
 * underlined.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickSpan extends ClickableSpan {
    final WordListAdapter adapter;
    final String word;

    WordClickSpan(WordListAdapter wordListAdapter, String str) {
        this.adapter = wordListAdapter;
        this.word = str;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showWordMeaning(this.word);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(Color.rgb(255, 178, 0));
        paint.setUnderlineText(true);
    }
}
