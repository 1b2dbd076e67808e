/*
 * Click listener that flips the card view captured at construction through the adapter; the view
 * passed to onClick is not used.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;

class CardFlipClickListener implements View.OnClickListener {

    final NewWordCardAdapter adapter;
    final View view;

    CardFlipClickListener(NewWordCardAdapter adapter, View view){
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View V) {
        //处理翻转
        adapter.flipCard(view);
    }
}
