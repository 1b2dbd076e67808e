/*
 * Lets the refresh button run the fragment's reload, which checks the network again before
 * requesting data.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final GreSpeakTpoListFragment fragment;

    RefreshClickListener(GreSpeakTpoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
