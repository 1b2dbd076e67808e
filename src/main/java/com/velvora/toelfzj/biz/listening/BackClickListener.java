/*
 * Back-button click handler that passes the click to the fragment's releasePlayer, which finishes
 * the activity and frees the player.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ListeningContentFragment fragment;

    BackClickListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.releasePlayer();
    }
}
