/*
 * Click listener that asks the card adapter to flip the card view it was built with; the clicked
 * view itself is ignored.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;

class CardFlipButtonListener implements View.OnClickListener {

    final NewWordCardAdapter adapter;
    final View view;

    CardFlipButtonListener(NewWordCardAdapter adapter, View view){
        this.adapter = adapter;
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        //处理翻转
        adapter.flipCard(view);
    }
}
