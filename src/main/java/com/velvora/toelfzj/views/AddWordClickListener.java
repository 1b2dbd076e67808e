/*
 * Handles a tap on the popup's add-word icon: it logs an event for the owner's source, then, if
 * the owner saves the current word, shows the done icon and records an offline study entry.
 */
package com.velvora.toelfzj.views;

import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

class AddWordClickListener implements View.OnClickListener {
    final WordIteratorTextView owner;

    AddWordClickListener(WordIteratorTextView wordIteratorTextView) {
        this.owner = wordIteratorTextView;
    }

    @Override
    public void onClick(View v) {
        //添加生词点击事件，切换图标，插入内容到本地数据库，
        if("task".equalsIgnoreCase(owner.from)){
            EventTracker.onEvent(owner.getContext(), "task_paragraph_addNewWord");
        }
        if("word".equalsIgnoreCase(owner.from)){
            EventTracker.onEvent(owner.getContext(), "word_paragraph_addNewWord");
        }
        if (owner.addNewWordToDB()) {
            ((ImageView) v).setImageResource(R.drawable.add_word_icon_ok);
            owner.insertAddWordToDB();
        }
        // The listener is detached even when saving fails, so each popup's icon takes one tap; the
        // next popup gets a fresh listener.
        v.setOnClickListener(null);
    }
}
