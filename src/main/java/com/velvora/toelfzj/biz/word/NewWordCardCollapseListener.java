/*
 * Click handler that asks the adapter to flip the card view given at construction, not the view
 * that was actually clicked.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

class NewWordCardCollapseListener implements View.OnClickListener {

    final MyNewWordCardAdapter adapter;
    final View view;

    NewWordCardCollapseListener(MyNewWordCardAdapter myNewWordCardAdapter, View v) {
        adapter = myNewWordCardAdapter;
        view = v;
    }

    @Override
    public void onClick(View v) {
        adapter.flipCard(view);
    }
}
