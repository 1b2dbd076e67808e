/*
 * On click, flips the card view captured at construction through the adapter; the clicked view
 * itself is not used.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

class NewWordCardExpandListener implements View.OnClickListener {

    final MyNewWordCardAdapter adapter;
    final View view;

    NewWordCardExpandListener(MyNewWordCardAdapter myNewWordCardAdapter, View v) {
        adapter = myNewWordCardAdapter;
        view = v;
    }

    @Override
    public void onClick(View v) {
        adapter.flipCard(view);
    }
}
