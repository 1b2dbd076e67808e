/*
 * Made by the owner's getOnLongClickListener. It logs a look-up event for the given source, then
 * returns the owner's onLongClickEvent result, which decides whether the long click counts as
 * consumed.
 */
package com.velvora.toelfzj.views;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class LookUpLongClickListener implements View.OnLongClickListener {

    final WordIteratorTextView owner;
    final String from;

    LookUpLongClickListener(WordIteratorTextView wordIteratorTextView, String from) {
        this.owner = wordIteratorTextView;
        this.from = from;
    }

    @Override
    public boolean onLongClick(View v) {
        if("task".equalsIgnoreCase(from)){
            EventTracker.onEvent(owner.getContext(), "task_paragraph_lookUp");
        }
        if("word".equalsIgnoreCase(from)){
            EventTracker.onEvent(owner.getContext(), "word_paragraph_lookUp");
        }
        return owner.onLongClickEvent(v);
    }
}
