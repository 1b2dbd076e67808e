/*
 * Relays KeyBordStateListener state changes to NickRegActivity's extra icon: state 0 shows it,
 * state 1 removes it from the layout with GONE, and any other value changes nothing.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.login.widget.LinearLayoutView;

class NickKeyboardStateListener implements LinearLayoutView.KeyBordStateListener {

    final NickRegActivity activity;

    NickKeyboardStateListener(NickRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stateChange(int state) {
        switch (state) {
            case 0:
                activity.extraIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.extraIcon.setVisibility(View.GONE);
                break;
        }
    }

}
